/*
 * Robolectric tests of the reading screen, ReadingView5Combine, each opening it through Host as a
 * user would. They check page turning and menu jumps, go-to, and the verse popup menu with its
 * tafseer, copy and bookmark items. They also cover font size, colour and view-mode dialogs, edit
 * mode, settings stored before opening, verse audio, and downloads with zip extraction. Assertions
 * rest on the sample data's fixed verse ids: the first page starts at id 1 (1:0), the next at 12,
 * and 9:1 is 1244. setUp redirects AppConfig's paths to the host before every test.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.app.DownloadManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;


import com.bratelor.saeedisoft.alquranadvance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import app.data.model.Bookmark;
import app.quran.db.AppConfig;
import app.quran.db.QuranDataSource;
import app.quran.util.PrefsHelper;
import app.quran.util.QuranTextUtils;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    @Before
    public void setUp() {
        // Runs before each test, so sound folders and database paths point at Robolectric's
        // storage before the app starts.
        Host.pointAppConfigAtHost();
    }

    /** The "more" button under the verse with the given id, on a page that starts at firstId. */
    private static View moreButton(ReadingView5Combine reader, int firstId, int id) {
        // Each verse takes four children of textContainer, and the more button is the third. For
        // verse id 3 on a page starting at 1, that is child (3 - 1) * 4 + 2 = 10.
        return reader.textContainer.getChildAt((id - firstId) * 4 + 2);
    }

    private static EditText tafseerView(ReadingView5Combine reader, int firstId, int id) {
        // One tafseer view per verse, counted from the page's first id: id 3 on a page from 1 is
        // index 2.
        return reader.tafseerTextViews.get(id - firstId);
    }

    private static long firstTag(ReadingView5Combine reader) {
        // The first main text view carries the page's first verse id as a Long tag, so this reads
        // where the page starts.
        return (Long) reader.mainTextViews.get(0).getTag();
    }

    @Test
    public void pagesAndJumpsThroughTheVerses() {
        ReadingView5Combine reader = Host.openSurah(0);
        // 11 verses, each with two main text views (even index Arabic, odd index translation, as
        // the colour and view tests show) and one tafseer view.
        assertEquals(22, reader.mainTextViews.size());
        assertEquals(11, reader.tafseerTextViews.size());
        assertEquals(QuranTextUtils.getSurahNames()[0], reader.surahTitleButton.getText().toString());
        assertEquals(QuranTextUtils.getJuzNames()[0], reader.paraTitleButton.getText().toString());

        // right to left: "previous" turns forward, "next" back, and so do the swipes
        reader.prevButton.performClick();
        // One turn forward moves the first id from 1 to 12, that is 11 verses on.
        assertEquals(12, firstTag(reader));
        reader.nextButton.performClick();
        assertEquals(1, firstTag(reader));
        // A swipe with positive dx turns forward like prevButton; negative dx turns back like
        // nextButton.
        Host.fling(reader, 300);
        assertEquals(12, firstTag(reader));
        Host.fling(reader, -300);
        assertEquals(1, firstTag(reader));

        reader.surahTitleButton.performClick();
        assertEquals(View.VISIBLE, reader.leftNavView.getVisibility());
        // surah 9 has no opening: its menu item lands on 9:1
        Host.clickItem(reader.leftMenuList, 8);
        assertEquals(1244, firstTag(reader));
        // Picking a surah also closes the left drawer.
        assertEquals(View.GONE, reader.leftNavView.getVisibility());

        reader.paraTitleButton.performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.navigationRight).getVisibility());
        // Row 1 is the second para; its page starts at id 151, and the para title follows the
        // jump.
        Host.clickItem(reader.rightMenuList, 1);
        assertEquals(151, firstTag(reader));
        assertEquals(QuranTextUtils.getJuzNames()[1], reader.paraTitleButton.getText().toString());

        // the last page, 114:0 to 114:6, stays when turned further
        reader.surahTitleButton.performClick();
        // Row 113 is the 114th surah.
        Host.clickItem(reader.leftMenuList, 113);
        reader.prevButton.performClick();
        reader.prevButton.performClick();
        // Two further turns still leave 6343 as the first id, and the shorter last page builds
        // only 7 tafseer views.
        assertEquals(6343, firstTag(reader));
        assertEquals(7, reader.tafseerTextViews.size());

        // The collapse button toggles the upper shelf between GONE and VISIBLE on each click.
        reader.collapseButton.performClick();
        assertEquals(View.GONE, reader.upperShelf.getVisibility());
        reader.collapseButton.performClick();
        assertEquals(View.VISIBLE, reader.upperShelf.getVisibility());

        reader.findViewById(R.id.btnSettings).performClick();
        // The settings button is only checked to start ViewSettings; no activity is built from the
        // intent.
        assertEquals(ViewSettings.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goToJumpsToAVerseAndRefusesWhatTheSurahDoesNotHold() {
        // Row 8 opens surah 9, whose page starts at 1244.
        ReadingView5Combine reader = Host.openSurah(8);
        reader.ayaTitleButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.etAyaNumber);

        // 130 is refused with a toast whose text ends with the page's first id, 1244.
        number.setText("130");
        dialog.findViewById(R.id.btnGo).performClick();
        assertEquals("آیت نمبر موجود نہیں1244", ShadowToast.getTextOfLatestToast());
        // Non-numeric input gets a different toast, and neither refusal moves the page.
        number.setText("x");
        dialog.findViewById(R.id.btnGo).performClick();
        assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
        assertEquals(1244, firstTag(reader));

        // With 9:1 at 1244 and no opening verse in surah 9, verse 7 is 1244 + 6 = 1250.
        number.setText("7");
        dialog.findViewById(R.id.btnGo).performClick();
        assertEquals(1250, firstTag(reader));
        Host.idle();
        // The first Arabic view shows the sample text of 9:7 once the posted work has run.
        assertEquals("آيَةُ عَيِّنَةٍ 9:7", reader.mainTextViews.get(0).getText().toString());
    }

    @Test
    public void verseMenuShowsTafseerCopiesItAndSavesABookmark() {
        ReadingView5Combine reader = Host.openSurah(0);
        Context context = Host.context();
        // without downloaded databases only the bundled tafseer is offered
        moreButton(reader, 1, 3).performClick();
        Host.idle();
        assertNotNull(Host.findText(reader.getWindow().getDecorView(), "خزائن العرفان"));
        assertNull(Host.findText(reader.getWindow().getDecorView(), "تبیان القرآن"));

        // Copying before any tafseer view is open only shows a toast.
        Host.clickPopupItem(reader, moreButton(reader, 1, 3), "تفسیر کاپی کریں");
        assertEquals("تفسیر اوپن کریں پھر دوبارہ یہ آپشن استعمال کریں", ShadowToast.getTextOfLatestToast());

        Host.clickPopupItem(reader, moreButton(reader, 1, 3), "خزائن العرفان");
        EditText tafseer = tafseerView(reader, 1, 3);
        assertEquals(View.VISIBLE, tafseer.getVisibility());
        // The tafseer view shows the source's name between newlines, then the sample text for 1:2.
        assertEquals("\nخزائن العرفان\n\nنمونہ تفسیر خزائن العرفان علم 1:2", tafseer.getText().toString());

        Host.clickPopupItem(reader, moreButton(reader, 1, 3), "تفسیر کاپی کریں");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Once a tafseer is shown, copy puts exactly the view's text on the clipboard.
        assertEquals(tafseer.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Host.clickPopupItem(reader, moreButton(reader, 1, 3), "خزائن العرفان");
        // Choosing the shown source again hides its view, so the item toggles.
        assertEquals(View.GONE, tafseer.getVisibility());

        Host.clickPopupItem(reader, moreButton(reader, 1, 3), "حوالہ محفوظ کریں");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("sabr");
        // The bookmark is stored with the verse id, 3, not the surah and verse number, together
        // with the typed note.
        dialog.findViewById(R.id.btnSave).performClick();
        List<Bookmark> bookmarks = new QuranDataSource(context).getAllBookmarks();
        // A count of 1 relies on the database holding no bookmark from elsewhere.
        assertEquals(1, bookmarks.size());
        assertEquals(3, bookmarks.get(0).getAyaId());
        assertEquals("sabr", bookmarks.get(0).getNote());
    }

    @Test
    public void verseMenuOffersEachInstalledTafseer() {
        Host.startApp();
        // The app starts once before TafseerData.installAll, and the reader is opened only
        // afterwards, so it sees the installed sources.
        TafseerData.installAll();
        Context context = Host.context();
        // the settings screen copies the Noor ul Irfan and Hasanaat texts into the Quran database
        QuranDataSource quranDb = new QuranDataSource(context);
        for (int id = 1; id <= 34; id++) {
            // Writes TafseerData's irfan_ul_quran text into column tafseer_5 for verse ids 1 to
            // 34.
            quranDb.executeSql("UPDATE Quran_data SET tafseer_5 = '" + TafseerData.text("irfan_ul_quran", id) + "' WHERE aya_id = " + id);
        }
        // updateTafseerUlHasanaat reports success as true.
        assertTrue(quranDb.updateTafseerUlHasanaat());

        ReadingView5Combine reader = Host.openSurah(0);
        String[][] sources = {{"تبیان القرآن", "تبیان"}, {"صراط الجنان", "صراط"}, {"ضیاالقرآن", "zia_ul_quran"},
                {"نورالعرفان", "irfan_ul_quran"}, {"تفسیرالحسنات", "tafseer_ul_hasanaat"}};
        // Source i is opened on verse id 3 + i (ids 3 to 7), so each source fills its own tafseer
        // view and one does not hide another.
        for (int i = 0; i < sources.length; i++) {
            Host.clickPopupItem(reader, moreButton(reader, 1, 3 + i), sources[i][0]);
            EditText tafseer = tafseerView(reader, 1, 3 + i);
            assertEquals(View.VISIBLE, tafseer.getVisibility());
            assertTrue(sources[i][0], tafseer.getText().toString().contains(TafseerData.text(sources[i][1], 3 + i)));
        }

        // a tapped translation shows the tafseer chosen in settings, here Tibyan's
        PrefsHelper.saveSettingValue(context, "1", "2");
        reader = Host.openSurah(0);
        reader.mainTextViews.get(5).performClick();
        assertTrue(tafseerView(reader, 1, 3).getText().toString().contains(TafseerData.text("تبیان", 3)));
    }

    /**
     * The button chosen in the first dialog decides which text is recoloured (positive the Arabic,
     * negative the translation, as the asserts below show); then the Chroma dialog picks the
     * colour.
     */
    private static void chooseColor(ReadingView5Combine reader, int button, int red, int green, int blue) {
        reader.changeColorButton.performClick();
        Host.press(ShadowAlertDialog.getLatestAlertDialog(), button);
        Host.pickColor(reader, red, green, blue);
    }

    @Test
    public void fontSizeColoursAndViewsAreAppliedAndKept() {
        ReadingView5Combine reader = Host.openSurah(0);
        Context context = Host.context();
        // a fresh install opens the dialog at the default size
        reader.findViewById(R.id.fbtn_font_size).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar size = dialog.findViewById(R.id.seekBar2);
        // A fresh install opens the seek bar at 20.
        assertEquals(20, size.getProgress());
        size.setProgress(30);
        // The positive button applies 30 and stores it in the settings object.
        Host.press(dialog, DialogInterface.BUTTON_POSITIVE);
        float sizeSet = reader.mainTextViews.get(0).getTextSize();
        assertEquals(30, PrefsHelper.loadSettingsObject(context).getFontSize());
        assertEquals(sizeSet, reader.mainTextViews.get(1).getTextSize(), 0);
        // getTextSize is in pixels, so it is only checked to be above 20 and equal for the Arabic
        // and translation views.
        assertTrue(sizeSet > 20);

        reader.findViewById(R.id.fbtn_font_size).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        size = dialog.findViewById(R.id.seekBar2);
        // The dialog reopens at the stored 30; the negative button then discards 50, leaving both
        // the views and the stored size unchanged.
        assertEquals(30, size.getProgress());
        size.setProgress(50);
        Host.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(sizeSet, reader.mainTextViews.get(0).getTextSize(), 0);
        assertEquals(30, PrefsHelper.loadSettingsObject(context).getFontSize());

        chooseColor(reader, DialogInterface.BUTTON_POSITIVE, 255, 0, 0);
        chooseColor(reader, DialogInterface.BUTTON_NEGATIVE, 0, 0, 255);
        // 255,0,0 becomes opaque 0xFFFF0000 and 0,0,255 becomes 0xFF0000FF.
        assertEquals(0xFFFF0000, reader.mainTextViews.get(0).getCurrentTextColor());
        assertEquals(0xFF0000FF, reader.mainTextViews.get(1).getCurrentTextColor());
        // Colours are stored as signed int strings: 0xFFFF0000 is -65536 and 0xFF0000FF is
        // -16776961.
        assertEquals("-65536", reader.bookInfoPrefs.getString("ar_color", ""));
        assertEquals("-16776961", reader.bookInfoPrefs.getString("ur_color", ""));
        assertTrue(PrefsHelper.loadSettingsObject(context).toString().contains("arColor='-65536', urColor='-16776961'"));

        reader.viewArUrButton.performClick();
        // The view dialog's positive button shows Arabic only, negative translation only, and
        // neutral both; the choice holds after a page turn.
        Host.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, reader.mainTextViews.get(0).getVisibility());
        assertEquals(View.GONE, reader.mainTextViews.get(1).getVisibility());
        reader.prevButton.performClick();
        assertEquals(View.GONE, reader.mainTextViews.get(1).getVisibility());
        reader.viewArUrButton.performClick();
        Host.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, reader.mainTextViews.get(0).getVisibility());
        assertEquals(View.VISIBLE, reader.mainTextViews.get(1).getVisibility());
        reader.viewArUrButton.performClick();
        Host.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(View.VISIBLE, reader.mainTextViews.get(0).getVisibility());
        assertEquals(View.VISIBLE, reader.mainTextViews.get(1).getVisibility());
    }

    @Test
    public void editModeMakesTheTextsEditable() {
        ReadingView5Combine reader = Host.openSurah(0);
        // Texts start read-only; edit mode makes both main and tafseer views focusable, and
        // disabling it turns focus off again.
        assertFalse(reader.mainTextViews.get(0).isFocusable());
        assertFalse(reader.tafseerTextViews.get(0).isFocusable());
        reader.editModeEnableButton.performClick();
        assertTrue(reader.mainTextViews.get(1).isFocusable());
        assertTrue(reader.tafseerTextViews.get(0).isFocusable());
        reader.editModeDisableButton.performClick();
        assertFalse(reader.mainTextViews.get(1).isFocusable());
    }

    @Test
    public void storedSettingsAreAppliedOnOpen() {
        Context context = Host.context();
        // Colours are saved as signed int strings before the reader opens, so the values it shows
        // come only from what it reads on open.
        PrefsHelper.saveSettingValue(context, "ayatTextColor", "-16776961");
        PrefsHelper.saveSettingValue(context, "transTextColor", "-65536");
        PrefsHelper.saveSettingValue(context, "ayatFontSize", "41");
        PrefsHelper.saveSettingValue(context, "topPadding", "14");
        PrefsHelper.saveSettingValue(context, "leftPadding", "6");
        PrefsHelper.saveSettingValue(context, "borderID", String.valueOf(R.drawable.border_3));
        PrefsHelper.saveSettingValue(context, "lang", "engVersion");
        PrefsHelper.saveSettingValue(context, "true", "false");
        // viewOptions "1" hides the Arabic and shows the translation, as asserted below.
        PrefsHelper.saveIntentValue(context, "viewOptions", "1");
        ReadingView5Combine reader = Host.openSurah(0);
        assertEquals(0xFF0000FF, reader.mainTextViews.get(0).getCurrentTextColor());
        assertEquals(0xFFFF0000, reader.mainTextViews.get(1).getCurrentTextColor());
        assertEquals(View.GONE, reader.mainTextViews.get(0).getVisibility());
        // With lang set to engVersion, the translation view of the first verse shows the sample
        // English text.
        assertEquals("Sample opening", reader.mainTextViews.get(1).getText().toString());
        assertEquals(14, reader.readingScroll.getPaddingTop());
        assertEquals(6, reader.readingScroll.getPaddingLeft());
        // The scroll view's background is built from the stored border drawable id.
        assertEquals(R.drawable.border_3, shadowOf(reader.readingScroll.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, reader.navContainer.getVisibility());
    }

    /** Sound files as the audio downloads lay them out: a folder per surah, a file per verse. */
    private static void sounds(String folder, int files) throws IOException {
        // mkdirs creates the surah folder and its parents; file i is named with three digits, so 7
        // becomes 007.mp3.
        new File(folder).mkdirs();
        for (int i = 1; i <= files; i++) {
            // The files stay empty; the media info provider set in the test supplies their
            // duration.
            new File(folder, String.format("%03d.mp3", i)).createNewFile();
        }
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Sends the view a lone ACTION_UP at (1, 1), with no ACTION_DOWN before it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void assertPlaying(ReadingView5Combine reader, String path) {
        // Compares the player's data source with the file path, and requires the STARTED state.
        assertEquals(DataSource.toDataSource(path), shadowOf(reader.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(reader.mediaPlayer).getState());
    }

    @Test
    public void playsTheTappedVerseMovesOnAndStops() throws IOException {
        // Every source reports 1000 ms of length and no preparation delay, so advancing the clock
        // 1000 ms finishes one file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Files 001 to 007 for surah 1; tapping id 2 (1:1) plays 001.mp3.
        sounds(AppConfig.arSoundsDir2 + "1", 7);
        ReadingView5Combine reader = Host.openSurah(0);

        // no folder for surah 2 yet: its verses play nothing
        tap(reader.mainTextViews.get(16));
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(reader.mediaPlayer).getState());

        tap(reader.mainTextViews.get(2));
        assertPlaying(reader, AppConfig.arSoundsDir2 + "1/001.mp3");
        // The playing verse gets a yellow background, and the stop button appears.
        assertEquals(Color.YELLOW, ((ColorDrawable) reader.mainTextViews.get(2).getBackground()).getColor());
        assertEquals(View.VISIBLE, reader.stopAudioButton.getVisibility());
        // the translation of 1:1 has no sounds folder, so 1:2 follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertPlaying(reader, AppConfig.arSoundsDir2 + "1/002.mp3");

        reader.stopAudioButton.performClick();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(reader.mediaPlayer).getState());
        assertEquals(View.GONE, reader.stopAudioButton.getVisibility());

        // the last verse of the page, then its translation, then on into the next page
        sounds(AppConfig.arSoundsDir2 + "2", 3);
        sounds(AppConfig.urSoundsDirSlash + "2", 2);
        // Index 20 is the Arabic view of id 11, 2:2, the last verse of the page. It plays 2/002,
        // then its translation, then the page turns to 12 and 2:3 plays.
        tap(reader.mainTextViews.get(20));
        assertPlaying(reader, AppConfig.arSoundsDir2 + "2/002.mp3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertPlaying(reader, AppConfig.urSoundsDirSlash + "2/002.mp3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(12, firstTag(reader));
        assertPlaying(reader, AppConfig.arSoundsDir2 + "2/003.mp3");
    }

    @Test
    public void openingQueuesMissingCommonFilesAndExtractsAudioZips() throws IOException {
        // AsyncTasks run inline on the caller's thread, so zip extraction is done by the time
        // openSurah returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sounds(AppConfig.arSoundsDir2, 1);
        File bismillah = new File(AppConfig.arSoundsDir2 + "Bismillah.mp3");
        // Turns the one empty file made above into Bismillah.mp3 in the Arabic sounds folder.
        new File(AppConfig.arSoundsDir2 + "001.mp3").renameTo(bismillah);
        // Each zip holds one entry, 3/001.mp3, and sits directly in the Arabic or the Urdu sounds
        // folder.
        TafseerData.zip(new File(AppConfig.arSoundsPath, "3.zip"), "3/001.mp3", bismillah);
        TafseerData.zip(new File(AppConfig.urSoundsDir, "3.zip"), "3/001.mp3", bismillah);

        ReadingView5Combine reader = Host.openSurah(0);
        DownloadManager downloads = (DownloadManager) reader.getSystemService(Context.DOWNLOAD_SERVICE);
        // Bismillah is there; its translation and the silence are queued
        assertEquals(2, shadowOf(downloads).getRequestCount());
        // Both zips are unpacked into their sound folders and then deleted.
        assertTrue(new File(AppConfig.arSoundsDir2 + "3/001.mp3").exists());
        assertTrue(new File(AppConfig.urSoundsDirSlash + "3/001.mp3").exists());
        assertFalse(new File(AppConfig.arSoundsPath, "3.zip").exists());
        assertFalse(new File(AppConfig.urSoundsDir, "3.zip").exists());
    }
}
