/*
 * Robolectric tests that walk the app's screens. Bookmarks saved in the reader appear in the
 * bookmark list, open the reader at their verse, and are deleted one at a time or all at once.
 * Topics opened from the start screen either show a single verse inline or link to a list of their
 * verses, and a verse from that list opens the reader.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratelor.saeedisoft.alquranadvance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTopicsTest {

    @Before
    public void setUp() {
        // Run before the reader or the start screen opens, since both read AppConfig.
        Host.pointAppConfigAtHost();
    }

    private static void bookmark(ReadingView5Combine reader, String note) {
        // Uses the most recent dialog, the one the bookmark button or popup item just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText(note);
        dialog.findViewById(R.id.btnSave).performClick();
    }

    private static String row(ListView list, int position, int field) {
        // Asks the adapter for a new row view, so the text is what the adapter would show at that
        // position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(field)).getText().toString();
    }

    @Test
    public void savedBookmarksAreListedOpenedAndDeleted() {
        ReadingView5Combine reader = Host.openSurah(1);
        reader.bookmarkButton.performClick();
        bookmark(reader, "first");
        // The second bookmark is saved from the popup menu of child 3 * 4 + 2, that is 14, rather
        // than from the button. It later lists as verse 3 of البقرہ and opens verse id 12.
        Host.clickPopupItem(reader, reader.textContainer.getChildAt(3 * 4 + 2), "حوالہ محفوظ کریں");
        bookmark(reader, "second");

        // BookmarksActivity loads the stored bookmarks in onResume, so both saved ones appear.
        MainActivity app = Host.startApp();
        app.findViewById(R.id.btnBookmarks).performClick();
        BookmarksActivity bookmarks = Host.next(app, BookmarksActivity.class);
        ListView list = bookmarks.listView;
        assertEquals(2, list.getAdapter().getCount());
        // The saved note is shown in the row's tv_surah field.
        assertEquals("first", row(list, 0, R.id.tv_surah));
        assertEquals("آیت : 3 ____ البقرہ", row(list, 1, R.id.tv_aya));

        Host.clickItem(list, 1);
        // Row 1 is the second bookmark, so its verse id, 12, reaches the reader.
        assertEquals(12, Host.next(bookmarks, ReadingView5Combine.class).currentAyaId);

        // Calls the long-press listener directly for position 0, the first bookmark.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The positive button deletes only that bookmark, and the list reloads at once.
        Host.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("second", row(list, 0, R.id.tv_surah));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The negative button deletes every remaining bookmark.
        Host.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, list.getAdapter().getCount());
    }

    private static RecyclerView.ViewHolder topic(TopicsActivityDetail topics, int position) {
        // The activity sets the RecyclerView as its whole content, so it is the first child of the
        // content frame.
        RecyclerView list = (RecyclerView) ((ViewGroup) topics.findViewById(android.R.id.content)).getChildAt(0);
        // View holders exist only after layout, so the looper is idled before asking for one.
        Host.idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private static TextView field(RecyclerView.ViewHolder holder, int id) {
        return holder.itemView.findViewById(id);
    }

    @Test
    public void topicsListTheirVersesAndOpenTheReader() {
        MainActivity app = Host.startApp();
        app.findViewById(R.id.btnTopics).performClick();
        TopicsActivityDetail topics = Host.next(app, TopicsActivityDetail.class);
        // a topic of one verse shows it inline
        RecyclerView.ViewHolder single = topic(topics, 0);
        assertEquals("نمونہ موضوع رحمت", field(single, R.id.tvMainTopic).getText().toString());
        assertEquals(View.VISIBLE, field(single, R.id.tvAya).getVisibility());
        // The inline verse ends with its surah and verse numbers, here 1:3.
        assertEquals("آيَةُ عَيِّنَةٍ هُدًى 1:3", field(single, R.id.tvAya).getText().toString());
        // a topic of several verses links to them
        RecyclerView.ViewHolder several = topic(topics, 1);
        assertEquals(View.GONE, field(several, R.id.tvAya).getVisibility());
        // The link shows the verse count, 3, with the spacing the adapter builds around the label.
        assertEquals("3  آیات دیکھیں  ", field(several, R.id.tvMoreAyas).getText().toString());

        field(several, R.id.tvMoreAyas).performClick();
        TopicsActivityDetail verses = Host.next(topics, TopicsActivityDetail.class);
        // The link opens this same screen, with the topic name as the "input" extra.
        assertEquals("نمونہ موضوع صبر", verses.getIntent().getStringExtra("input"));
        RecyclerView.ViewHolder verse = topic(verses, 1);
        // In a topic's own list each verse is shown inline, even though the topic has several.
        assertEquals(View.VISIBLE, field(verse, R.id.tvAya).getVisibility());
        field(verse, R.id.tvAya).performClick();
        assertEquals(14, Host.next(verses, ReadingView5Combine.class).currentAyaId);
    }
}
