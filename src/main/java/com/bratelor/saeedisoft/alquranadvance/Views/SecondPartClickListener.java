package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.DialogInterface;

import app.quran.db.AppConfig;
import app.quran.db.DownloadLinks;
import app.quran.util.QuranTextUtils;

/**
 * Dialog button handler that downloads the second part of a surah's Arabic audio, "2-1.zip" for
 * "2.zip". Going back from the screen merges it into the surah's folder.
 */
class SecondPartClickListener implements DialogInterface.OnClickListener {
    final AudioDownloadAct activity;
    final int position;
    final String fileName;

    SecondPartClickListener(AudioDownloadAct activity, int position, String fileName) {
        this.activity = activity;
        this.position = position;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sourceUrl = DownloadLinks.secondPartLink;
        activity.folderName = AppConfig.arSoundsRelativeNoSlash;
        // For example, "2.zip" is queued as "2-1.zip" in the Arabic folder. The returned id
        // replaces the activity's last download id.
        activity.downloadId = QuranTextUtils.enqueueDownload(activity.sourceUrl, activity.folderName, fileName.replace(".zip", "-1.zip"),
                activity, true, "Downloading surah : " + activity.surahNames[position], "Downloading...");
    }
}
