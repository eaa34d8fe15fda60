/*
 * Robolectric tests of the audio download screen, reached through the settings screen's button as
 * a user would reach it. Without a network a tap only toasts. Each dialog choice queues its URL
 * and destination with the download manager, and however many downloads are queued there is one
 * completion receiver. A finished download is extracted, and going back merges surah 2's second
 * part.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import app.quran.db.AppConfig;
import app.quran.db.DownloadLinks;

@RunWith(RobolectricTestRunner.class)
public class AudioDownloadTest {

    private Context context;
    private DownloadManager downloads;

    @Before
    public void setUp() {
        // Done first, before any screen reads the AppConfig paths that the assertions below
        // compare against.
        Host.pointAppConfigAtHost();
        context = Host.context();
        downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Runs AsyncTask work on the calling thread, so extraction started by the broadcast
        // finishes before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static ActivityController<AudioDownloadAct> screen() {
        ViewSettings settings = Robolectric.buildActivity(ViewSettings.class).setup().get();
        settings.audioDownloadButton.performClick();
        // The intent the settings screen fired starts the download screen, so it gets the same
        // extras as in the app.
        return Robolectric.buildActivity(AudioDownloadAct.class, shadowOf(settings).getNextStartedActivity()).setup();
    }

    private static AudioDownloadAct open() {
        return screen().get();
    }

    private void assertQueued(AudioDownloadAct audio, String url, String destination) {
        // downloadId holds only the latest queued download, so each check must come right after
        // its own tap.
        DownloadManager.Request request = shadowOf(downloads).getRequest(audio.downloadId);
        assertEquals(url, shadowOf(request).getUri().toString());
        // The actual path is the failure message, so a mismatch shows where the file would have
        // gone.
        assertTrue(shadowOf(request).getDestination().getPath(), shadowOf(request).getDestination().getPath().endsWith(destination));
    }

    /** A zip as a download leaves it, holding one sound file under the given name. */
    private void downloadedZip(File zip, String entry) throws IOException {
        File sound = new File(context.getCacheDir(), "sound.mp3");
        sound.createNewFile();
        // The entry name sets the folder the sound lands in once extracted: "2.1/002.mp3" goes
        // into a 2.1 folder.
        TafseerData.zip(zip, entry, sound);
    }

    @Test
    public void withoutNetworkATapOnlyToasts() {
        AudioDownloadAct audio = open();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Position 1 is surah 2, whose file is 2.zip, as the destinations asserted below show.
        Host.clickItem(audio.listView, 1);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void eachChoiceIsQueuedAndCompletedDownloadsAreExtractedAndMerged() throws IOException, InterruptedException {
        ActivityController<AudioDownloadAct> screen = screen();
        AudioDownloadAct audio = screen.get();
        Host.clickItem(audio.listView, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertQueued(audio, DownloadLinks.fileLinks[1], "/Related Files/sounds/ar/2.zip");
        Host.clickItem(audio.listView, 1);
        Host.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertQueued(audio, DownloadLinks.mirrorLinks[1], "/Related Files/sounds/ur/2.zip");
        Host.clickItem(audio.listView, 1);
        Host.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertQueued(audio, DownloadLinks.secondPartLink, "/Related Files/sounds/ar/2-1.zip");
        // only surah 2 comes in two parts
        Host.clickItem(audio.listView, 0);
        // For surah 1 the neutral button, which asks for the second part, is hidden.
        assertEquals(View.GONE, ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        // four taps, one receiver
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        assertEquals(1, shadowOf(audio.getApplication()).getReceiversForIntent(complete).size());

        downloadedZip(new File(AppConfig.arSoundsPath, "2.zip"), "2/001.mp3");
        downloadedZip(new File(AppConfig.urSoundsDir, "2.zip"), "2/001.mp3");
        downloadedZip(new File(AppConfig.arSoundsPath, "2-1.zip"), "2.1/002.mp3");
        // Only the latest request, the second-part one, is marked successful. The checks below
        // still expect both surah 2 zips to be extracted after this one broadcast.
        shadowOf(shadowOf(downloads).getRequest(audio.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context.sendBroadcast(complete);
        Host.idle();
        assertTrue(new File(AppConfig.arSoundsDir2 + "2/001.mp3").exists());
        assertTrue(new File(AppConfig.urSoundsDirSlash + "2/001.mp3").exists());
        // The Urdu zip is removed once it has been extracted.
        assertFalse(new File(AppConfig.urSoundsDir, "2.zip").exists());

        audio.onBackPressed();
        // the merge runs on a thread of its own
        for (int i = 0; i < 200 && new File(AppConfig.arSoundsDir2 + "2.1").exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue(new File(AppConfig.arSoundsDir2 + "2/002.mp3").exists());
        assertFalse(new File(AppConfig.arSoundsDir2 + "2.1").exists());
        // Taking the screen through pause, stop and destroy must unregister its receiver.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(audio.getApplication()).getReceiversForIntent(complete).isEmpty());
    }
}
