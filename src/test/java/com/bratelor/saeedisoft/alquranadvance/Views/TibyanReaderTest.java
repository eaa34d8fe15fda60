/*
 * Opens the Tibyan reader from the launcher and checks its paging, jumps, appearance dialogs,
 * bookmarks, view modes and tafseer choice. Before each test, TafseerData's Tibyan and Siraat
 * databases are written to their AppConfig paths. Their rows 1-34 cover surah 1 with ids 1-8 and
 * surah 2 with ids 9-34. The launcher's Tibyan button must be visible before it is clicked. Verses
 * are located by position through verseView and identified by the tag on their aya view.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.bratelor.saeedisoft.alquranadvance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.data.model.Bookmark;
import app.quran.db.AppConfig;
import app.quran.db.QuranDataSource;
import app.quran.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class TibyanReaderTest {

    @Before
    public void setUp() {
        Host.pointAppConfigAtHost();
        // TafseerData deletes an existing file before writing, so rows added by one test do not
        // carry into another.
        TafseerData.tibyan(AppConfig.tibyanDbPath);
        TafseerData.siraat(AppConfig.dwDbPath);
    }

    private static ReadingViewTibyan open() {
        MainActivity app = Host.startApp();
        View button = app.findViewById(R.id.btnTibyan);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return Host.next(app, ReadingViewTibyan.class);
    }

    /** Each verse adds four views: the aya, its translation, a web view and its tafseer. */
    private static EditText verseView(ReadingViewTibyan reader, int verse, int part) {
        // A page lays its verses out in groups of four children, so verse 9's aya is child 36 and
        // verse 2's tafseer is child 11.
        return (EditText) reader.textContainer.getChildAt(verse * 4 + part);
    }

    private static int firstTag(ReadingViewTibyan reader) {
        // The tag on the first aya view is read as the id of the page's first verse.
        return ((Number) verseView(reader, 0, 0).getTag()).intValue();
    }

    @Test
    public void pagesJumpsAndOpensSettings() {
        // surah 9, which has no opening: 9:1 to 9:7
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConfig.tibyanDbPath, null, SQLiteDatabase.OPEN_READWRITE);
        // Ids 1244 to 1250 become surah 9, ayas 1 to 7, para 10, so this surah's first aya is
        // numbered 1 where the generated surahs start at 0.
        for (int aya = 1; aya <= 7; aya++) {
            db.execSQL("INSERT INTO tafseer VALUES (?, ?, 9, ?, 10, 'آية', 'ترجمہ', 'تبیان')", new Object[]{1243 + aya, 1243 + aya, aya});
        }
        db.close();
        ReadingViewTibyan reader = open();
        // 40 children are ten verses of four views each, so next starts the page at id 11 and
        // previous returns it to 1. A fling of 300 also moves forward one page.
        assertEquals(40, reader.textContainer.getChildCount());
        assertEquals("آيَةُ تِبْيَانٍ 1:0", verseView(reader, 0, 0).getText().toString());
        reader.nextButton.performClick();
        assertEquals(11, firstTag(reader));
        reader.prevButton.performClick();
        assertEquals(1, firstTag(reader));
        Host.fling(reader, 300);
        assertEquals(11, firstTag(reader));

        reader.surahButton.performClick();
        Host.clickItem(reader.leftMenuList, 1);
        // Surah list position 1 is surah 2, whose first row is id 9.
        assertEquals(9, firstTag(reader));
        reader.paraButton.performClick();
        Host.clickItem(reader.rightMenuList, 12);
        // Para position 12 gets a toast instead of a jump, while position 1 lands on id 20.
        assertEquals("Select From Surah List", ShadowToast.getTextOfLatestToast());
        Host.clickItem(reader.rightMenuList, 1);
        assertEquals(20, firstTag(reader));

        reader.ayaButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etAyaNumber)).setText("30");
        dialog.findViewById(R.id.btnGo).performClick();
        // Aya 30 is refused with a toast. Aya 20 then jumps to id 29, because in surah 2 aya n has
        // id n + 9.
        assertEquals("آیت نمبر موجود نہیں20", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etAyaNumber)).setText("20");
        dialog.findViewById(R.id.btnGo).performClick();
        assertEquals(29, firstTag(reader));
        reader.surahButton.performClick();
        Host.clickItem(reader.leftMenuList, 8);
        // Position 8 is surah 9, added above from id 1244, and its aya 7 is then id 1250, that is
        // 1243 + 7.
        assertEquals(1244, firstTag(reader));
        reader.ayaButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etAyaNumber)).setText("7");
        dialog.findViewById(R.id.btnGo).performClick();
        assertEquals(1250, firstTag(reader));

        reader.findViewById(R.id.btnSettings).performClick();
        assertEquals(ViewSettings.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appearanceTafseerChoiceAndBookmark() {
        ReadingViewTibyan reader = open();
        reader.fontSizeFab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar size = dialog.findViewById(R.id.seekBar2);
        // The font dialog starts at 20. Confirming 35 saves it in the Setting object and gives the
        // translation the same text size as the aya.
        assertEquals(20, size.getProgress());
        size.setProgress(35);
        Host.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(35, PrefsHelper.loadSettingsObject(reader).getFontSize());
        assertEquals(verseView(reader, 0, 0).getTextSize(), verseView(reader, 0, 1).getTextSize(), 0);

        reader.colorFab.performClick();
        // The first dialog's positive button leads on to the color picker. Picking 255, 0, 0
        // colors the aya opaque red and stores -65536, the signed int of 0xFFFF0000, as arColor.
        Host.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Host.pickColor(reader, 255, 0, 0);
        assertEquals(0xFFFF0000, verseView(reader, 0, 0).getCurrentTextColor());
        assertTrue(PrefsHelper.loadSettingsObject(reader).toString().contains("arColor='-65536'"));

        // the page starts in surah 1; the focused verse, 2:1, is bookmarked in its own surah
        verseView(reader, 9, 0).requestFocus();
        // Verse position 9 on a page starting at id 1 is id 10, so the bookmark must record aya id
        // 10 along with the note typed in.
        reader.bookmarkFab.performClick();
        Dialog bookmarkDialog = ShadowDialog.getLatestDialog();
        ((EditText) bookmarkDialog.findViewById(R.id.etInput)).setText("tibyan");
        bookmarkDialog.findViewById(R.id.btnSave).performClick();
        List<Bookmark> bookmarks = new QuranDataSource(reader).getAllBookmarks();
        assertEquals(10, bookmarks.get(0).getAyaId());
        assertEquals("tibyan", bookmarks.get(0).getNote());

        reader.viewModeFab.performClick();
        // Positive hides the translation view, and negative hides the aya while showing the
        // translation.
        Host.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, verseView(reader, 0, 1).getVisibility());
        reader.viewModeFab.performClick();
        Host.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, verseView(reader, 0, 0).getVisibility());
        assertEquals(View.VISIBLE, verseView(reader, 0, 1).getVisibility());

        // a long press on a translation offers three tafseers for that verse (id 3, 1:2)
        String[][] choices = {{"-1", "نمونہ تفسیر خزائن العرفان علم 1:2"}, {"-2", TafseerData.text("تبیان", 3)},
                {"-3", TafseerData.text("صراط", 3)}};
        // Buttons -1, -2 and -3 are DialogInterface's positive, negative and neutral buttons. Each
        // picks one source, whose text must then appear in the verse's tafseer view, child 11.
        for (String[] choice : choices) {
            verseView(reader, 2, 1).performLongClick();
            Host.press(ShadowDialog.getLatestDialog(), Integer.parseInt(choice[0]));
            assertTrue(choice[1], verseView(reader, 2, 3).getText().toString().contains(choice[1]));
        }
        // the translation-only view stays on the next page
        reader.nextButton.performClick();
        // Paging rebuilds the verse views, and the aya must stay hidden in the new first verse.
        assertEquals(View.GONE, verseView(reader, 0, 0).getVisibility());

    }
}
