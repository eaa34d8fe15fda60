/*
 * Drives the settings screen under Robolectric and checks what it stores through PrefsHelper. A
 * whole Setting object round-trips. Each control shows the per-key values saved before the screen
 * opens and writes a new value when changed. Each tafseer download is queued with DownloadManager
 * and installed when the completion broadcast arrives: the tests place a zip built by TafseerData
 * in AppConfig.relatedFilesDir, set the queued request's status on the DownloadManager shadow,
 * then broadcast ACTION_DOWNLOAD_COMPLETE. Free storage comes from ShadowStatFs through freeSpace,
 * so a test that never calls it meets no free space.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.bratelor.saeedisoft.alquranadvance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import app.data.model.Setting;
import app.quran.db.AppConfig;
import app.quran.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context context;

    @Before
    public void setUp() {
        Host.pointAppConfigAtHost();
        context = Host.context();
        // Grants WRITE_EXTERNAL_STORAGE to the test application before any screen is built, so the
        // screens' permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replaces the AsyncTask executor with one that runs each task on the calling thread, so
        // installs started by a click or a download broadcast have finished before the test's next
        // line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setup() creates, starts, resumes and shows the screen, so its controls already hold the
     * values read from the preferences when it is returned.
     */
    private static ViewSettings open() {
        return Robolectric.buildActivity(ViewSettings.class).setup().get();
    }

    @Test
    public void settingsObjectLoadsBackEqualAndDefaultsWhenNothingIsSaved() {
        // With nothing saved yet, loading must give a Setting that prints like a new default one.
        // After saving, the loaded object must print the same as the saved one, so every field
        // toString shows survives the round trip.
        assertEquals(new Setting().toString(), PrefsHelper.loadSettingsObject(context).toString());
        Setting setting = new Setting("-65536", "-16776961", 4, 8, 2131165281L, 33);
        assertTrue(PrefsHelper.saveSettingsObject(context, setting));
        assertEquals(setting.toString(), PrefsHelper.loadSettingsObject(context).toString());
    }

    @Test
    public void controlsRestoreTheirValuesAndSaveChanges() {
        // Every value is stored as a string under its own key before the screen opens, so the
        // assertions below check how the screen reads each key back.
        PrefsHelper.saveSettingValue(context, "showBordersForTextView", "true");
        PrefsHelper.saveSettingValue(context, "ayatTextColor", "-65536");
        PrefsHelper.saveSettingValue(context, "topPadding", "14");
        PrefsHelper.saveSettingValue(context, "leftPadding", "6");
        PrefsHelper.saveSettingValue(context, "borderID", "2131165281");
        PrefsHelper.saveSettingValue(context, "ayatFontSize", "30");
        PrefsHelper.saveSettingValue(context, "lang", "engVersion");
        // Siraat's tafseer and translation 2, each under its own key
        PrefsHelper.saveSettingValue(context, "1", "3");
        PrefsHelper.saveSettingValue(context, "2", "2");
        // The key is the string true itself. Its value false leaves navCheckBox unchecked, and
        // clicking the box later stores true under the same key.
        PrefsHelper.saveSettingValue(context, "true", "false");
        PrefsHelper.saveSettingValue(context, "voiceMode2", "true");
        // viewOptions is stored as an intent value, not a setting value: 1 checks showTransRadio,
        // and choosing showAllRadio later stores 3.
        PrefsHelper.saveIntentValue(context, "viewOptions", "1");
        // opened as the reader opens it
        ReadingView5Combine reader = Host.openSurah(0);
        // The settings screen is opened from the reader's settings button rather than built
        // directly, so it starts with whatever the reader passes it.
        reader.findViewById(R.id.btnSettings).performClick();
        ViewSettings settings = Host.next(reader, ViewSettings.class);

        assertTrue(settings.borderCheckBox.isChecked());
        // -65536 is the signed int form of 0xFFFF0000, opaque red, so the sample Arabic text takes
        // the stored color.
        assertEquals(0xFFFF0000, settings.arabicText.getCurrentTextColor());
        // The stored top padding of 14 shows as progress 7, half the stored value, while left
        // padding 6 shows unchanged. The object saved at the end still holds 14.
        assertEquals(7, settings.upPaddingSeekBar.getProgress());
        assertEquals(6, settings.leftPaddingSeekBar.getProgress());
        assertTrue(settings.border2Radio.isChecked());
        assertEquals(30, settings.arabicFontSeekBar.getProgress());
        assertTrue(settings.engVersionRadio.isChecked());
        assertTrue(settings.trans2Radio.isChecked());
        assertTrue(settings.tafseerType3Radio.isChecked());
        assertTrue(settings.showTransRadio.isChecked());
        assertFalse(settings.navCheckBox.isChecked());
        assertTrue(settings.voiceModeCheckBox.isChecked());

        // the four borders store the ids that the readers apply
        android.widget.RadioButton[] borders = {settings.simpleBorderRadio, settings.border1Radio, settings.border2Radio, settings.border3Radio};
        int[] borderIds = {R.color.white, R.drawable.border_1, R.drawable.border_2, R.drawable.border_3};
        // Clicking each border radio in turn must store that border's resource id as a decimal
        // string under borderID. The loop ends on border_3, which is why the background check that
        // follows expects border_3.
        for (int i = 0; i < 4; i++) {
            borders[i].performClick();
            assertEquals(String.valueOf(borderIds[i]), PrefsHelper.getSettingValue(context, "borderID", ""));
        }
        // getCreatedFromResId reports which drawable resource the container's background was
        // loaded from, showing the border is applied to the preview as well as saved.
        assertEquals(R.drawable.border_3, shadowOf(settings.textContainer.getBackground()).getCreatedFromResId());
        settings.showAllRadio.performClick();
        assertEquals("3", PrefsHelper.getIntentValue(context, "viewOptions"));
        settings.urduVersionRadio.performClick();
        assertEquals("urduVersion", PrefsHelper.getSettingValue(context, "lang", ""));
        settings.navCheckBox.performClick();
        assertEquals("true", PrefsHelper.getSettingValue(context, "true", ""));
        settings.voiceModeCheckBox.performClick();
        assertEquals("false", PrefsHelper.getSettingValue(context, "voiceMode2", ""));
        settings.tafseerType1Radio.performClick();
        assertEquals("1", PrefsHelper.getSettingValue(context, "1", ""));
        SeekBar transSize = settings.transFontSeekBar;
        // setProgress alone does not save, because the value is written in onStopTrackingTouch and
        // setProgress does not fire it. The test therefore calls the listener through the shadow,
        // as the end of a drag would.
        transSize.setProgress(44);
        shadowOf(transSize).getOnSeekBarChangeListener().onStopTrackingTouch(transSize);
        assertEquals("44", PrefsHelper.getSettingValue(context, "transFontSize", ""));
        settings.leftPaddingSeekBar.setProgress(9);
        shadowOf(settings.leftPaddingSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(settings.leftPaddingSeekBar);
        assertEquals("9", PrefsHelper.getSettingValue(context, "leftPadding", ""));

        // showSizesButton toggles the size panels: the first click makes sizeContainer1 visible
        // and the second hides them again, checked here on sizeContainer3.
        settings.showSizesButton.performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sizeContainer1).getVisibility());
        settings.showSizesButton.performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.sizeContainer3).getVisibility());

        Button[] colorButtons = {settings.arabicColorButton, settings.transColorButton, settings.tafseerColorButton};
        String[] colorKeys = {"ayatTextColor", "transTextColor", "tfsTextColor"};
        // Each color button opens the picker. Choosing 0, 0, 255 stores -16776961, the signed int
        // of opaque blue 0xFF0000FF, under that button's key, and the tafseer preview shows the
        // last pick.
        for (int i = 0; i < 3; i++) {
            colorButtons[i].performClick();
            Host.pickColor(settings, 0, 0, 255);
            assertEquals("-16776961", PrefsHelper.getSettingValue(context, colorKeys[i], ""));
        }
        assertEquals(0xFF0000FF, settings.tafseerText.getCurrentTextColor());

        // The instructions button starts the Instructions screen, whose views must include the
        // instructions string. For the audio download button only the started activity's class is
        // checked.
        settings.instructionsButton.performClick();
        Instructions instructions = Host.next(settings, Instructions.class);
        assertNotNull(Host.findText(instructions.getWindow().getDecorView(), instructions.getString(R.string.instructions)));
        settings.audioDownloadButton.performClick();
        assertEquals(AudioDownloadAct.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Save writes one Setting object built from the current controls and finishes the screen.
        // Its first two values are the blue just picked, 14 and 9 match the stored top padding and
        // the left padding set above, and the border is border_3, the last one clicked.
        settings.saveButton.performClick();
        Setting expected = new Setting("-16776961", "-16776961", 14, 9, R.drawable.border_3, 10);
        assertEquals(expected.toString(), PrefsHelper.loadSettingsObject(context).toString());
        assertTrue(settings.isFinishing());
        // A freshly built screen must show the language, tafseer type and translation chosen
        // above, read back from their keys.
        settings = open();
        assertTrue(settings.urduVersionRadio.isChecked());
        assertTrue(settings.tafseerType1Radio.isChecked());
        assertTrue(settings.trans2Radio.isChecked());
    }

    /** Free space on the external storage, in megabytes. */
    private static void freeSpace(int megabytes) {
        // 1024 * 1024 / BLOCK_SIZE blocks make one megabyte, so blocks * BLOCK_SIZE is the
        // requested size. The same count is registered as the total, free and available blocks of
        // the external storage directory.
        int blocks = megabytes * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    private static String query(String path, String sql) {
        // Opens the database read-only, returns column 0 of the first row, and closes the cursor
        // by try-with-resources and the database in finally. The query must match at least one
        // row, because moveToFirst's result is not checked before getString.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            db.close();
        }
    }

    /** The zip that a download of the named database leaves in the related-files folder. */
    private static void downloadedZip(String zipName, String entryName, Consumer<String> database) throws IOException {
        // The database is built in the cache directory under the entry name, then zipped into
        // AppConfig.relatedFilesDir under the zip name. The unzipped copy is then deleted so only
        // the zip remains for the screen to find.
        File built = new File(RuntimeEnvironment.getApplication().getCacheDir(), entryName);
        database.accept(built.getPath());
        TafseerData.zip(new File(AppConfig.relatedFilesDir, zipName), entryName, built);
        built.delete();
    }

    private void completeDownload(ViewSettings settings, int status) {
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Sets the status on the request the screen queued, found by its downloadId, before the
        // broadcast is sent, since the outcome follows that status: STATUS_FAILED gives the
        // failure toasts and STATUS_SUCCESSFUL the install.
        shadowOf(shadowOf(downloads).getRequest(settings.downloadId)).setStatus(status);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Host.idle();
    }

    @Test
    public void eachDownloadIsQueuedThenInstalledWhenItCompletes() throws IOException {
        Host.startApp();
        freeSpace(500);
        ViewSettings settings = open();
        // Each row holds the download button, the zip name the download leaves, the entry name
        // inside the zip and the TafseerData builder for that entry, read by index in the loop
        // below.
        Object[][] sources = {
                {settings.tibyanDownloadButton, "tibyan_db.zip", "tibyan_db", (Consumer<String>) TafseerData::tibyan},
                {settings.siraatDownloadButton, "QuranDB_dw.zip", "QuranDB_dw.db", (Consumer<String>) TafseerData::siraat},
                {settings.ziaDownloadButton, "zia_ul_quran.zip", "zia_ul_quran", (Consumer<String>) TafseerData::quranData},
                {settings.irfanDownloadButton, "irfan_ul_quran.zip", "irfan_ul_quran", (Consumer<String>) TafseerData::quranData},
                {settings.tafseerHasanaatDownloadButton, "tafseer_ul_hasanaat.zip", "tafseer_ul_hasanaat",
                        (Consumer<String>) TafseerData::quranData}};
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        for (int i = 0; i < sources.length; i++) {
            Button button = (Button) sources[i][0];
            button.performClick();
            // Requests accumulate on the shadow DownloadManager, so after the click at index i,
            // counting from 0, there must be i + 1 of them. The clicked button stays hidden while
            // its download is pending.
            assertEquals(i + 1, shadowOf(downloads).getRequestCount());
            assertEquals(View.INVISIBLE, button.getVisibility());
            downloadedZip((String) sources[i][1], (String) sources[i][2], (Consumer<String>) sources[i][3]);
            completeDownload(settings, DownloadManager.STATUS_SUCCESSFUL);
            // The toast is compared with any Database prefix removed, so one expected text covers
            // sources whose message carries the prefix and those whose message does not.
            assertEquals("Setup Completed", ShadowToast.getTextOfLatestToast().replace("Database ", ""));
        }
        assertTrue(new File(AppConfig.tibyanDbPath).exists());
        assertTrue(new File(AppConfig.dwDbPath).exists());
        // Noor ul Irfan and Hasanaat texts are copied into the Quran database
        assertEquals(TafseerData.text("irfan_ul_quran", 3), query(AppConfig.quranDbPath, "SELECT tafseer_5 FROM Quran_data WHERE aya_id = 3"));
        assertEquals(TafseerData.text("tafseer_ul_hasanaat", 3), query(AppConfig.quranDbPath, "SELECT extra_1 FROM Quran_data WHERE aya_id = 3"));

        // A new screen must reflect what is installed: the tafseer choices are shown and the
        // download buttons of installed sources are gone.
        settings = open();
        assertEquals(View.VISIBLE, settings.tafseerTypeGroup.getVisibility());
        assertEquals(View.VISIBLE, settings.tafseerType2Radio.getVisibility());
        assertEquals(View.VISIBLE, settings.tafseerType3Radio.getVisibility());
        assertEquals(View.GONE, settings.ziaDownloadButton.getVisibility());
        assertEquals(View.GONE, settings.irfanDownloadButton.getVisibility());
        ReadingView5Combine reader = Host.openSurah(0);
        // Clicking the reader's third child must offer all five tafseer sources, each found by its
        // name among the window's views.
        reader.textContainer.getChildAt(2).performClick();
        Host.idle();
        for (String item : new String[]{"تبیان القرآن", "صراط الجنان", "ضیاالقرآن", "نورالعرفان", "تفسیرالحسنات"}) {
            assertNotNull(item, Host.findText(reader.getWindow().getDecorView(), item));
        }
    }

    @Test
    public void downloadIsRefusedWithoutNetworkOrSpace() {
        // No freeSpace call has been made yet, so the first click meets no free space and gets the
        // storage message. Once 500 MB is registered, an unset active network gives the connection
        // message instead.
        ViewSettings settings = open();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        settings.ziaDownloadButton.performClick();
        assertEquals("Storage Space is not available. Please Delete some other files", ShadowToast.getTextOfLatestToast());
        freeSpace(500);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        settings.ziaDownloadButton.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Neither refusal queues a request or hides the button.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertEquals(View.VISIBLE, settings.ziaDownloadButton.getVisibility());
    }

    @Test
    public void zipAlreadyOnDiskIsInstalledAtOnce() throws IOException {
        freeSpace(500);
        // The zip is placed before the screen opens, so the click finds it on disk and installs it
        // without queuing any request.
        downloadedZip("tibyan_db.zip", "tibyan_db", TafseerData::tibyan);
        ViewSettings settings = open();
        settings.tibyanDownloadButton.performClick();
        Host.idle();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertEquals("Setup Completed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, settings.tibyanDownloadButton.getVisibility());
    }

    @Test
    public void failedDownloadInstallsNothing() {
        freeSpace(500);
        // The controller is kept so that the screen can be paused, stopped and destroyed at the
        // end.
        ActivityController<ViewSettings> screen = Robolectric.buildActivity(ViewSettings.class).setup();
        ViewSettings settings = screen.get();
        settings.tibyanDownloadButton.performClick();
        // A failed status shows a toast starting with FAILED: and then the failure message, and it
        // leaves the Tibyan database unlinked.
        completeDownload(settings, DownloadManager.STATUS_FAILED);
        assertTrue(ShadowToast.showedToast("FAILED: "));
        assertEquals("failed to download file", ShadowToast.getTextOfLatestToast());
        assertFalse(new app.quran.db.TibyanDatabase(context).isLinked());
        // a Siraat or Hasanaat download that left no zip closes the wait dialog
        for (Button button : new Button[]{settings.siraatDownloadButton, settings.tafseerHasanaatDownloadButton}) {
            button.performClick();
            // The dialog must be showing between the click and the broadcast, so the later check
            // that it closed means the failure path dismissed it.
            assertTrue(settings.progressDialog.isShowing());
            completeDownload(settings, DownloadManager.STATUS_SUCCESSFUL);
            assertEquals("failed to download file", ShadowToast.getTextOfLatestToast());
            assertFalse(settings.progressDialog.isShowing());
        }

        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The completion receiver is registered while the screen is alive and must be gone after
        // pause, stop and destroy, so later broadcasts do not reach a destroyed screen.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete).isEmpty());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete).isEmpty());
    }
}
