package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.DialogInterface;

import app.quran.db.AppConfig;
import app.quran.db.DownloadLinks;
import app.quran.util.QuranTextUtils;

/**
 * Dialog button handler that downloads the translation audio of a surah into the Urdu sounds
 * folder, where the completion receiver extracts it.
 */
class TranslationClickListener implements DialogInterface.OnClickListener {
    final AudioDownloadAct activity;
    final int position;
    final String fileName;

    TranslationClickListener(AudioDownloadAct activity, int position, String fileName) {
        this.activity = activity;
        this.position = position;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The mirror link is picked by list position, so the links array must follow the surah
        // order of the list.
        activity.sourceUrl = DownloadLinks.mirrorLinks[position];
        activity.folderName = AppConfig.urSoundsRelative;
        // Goes to the Urdu folder under the unchanged name, for example "2.zip". The returned id
        // replaces the activity's last download id.
        activity.downloadId = QuranTextUtils.enqueueDownload(activity.sourceUrl, activity.folderName, fileName, activity,
                true, "Downloading translation : " + activity.surahNames[position], "Downloading...");
    }
}
