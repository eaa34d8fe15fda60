/*
 * Forwards each broadcast it receives to the download activity's status check. The intent is
 * ignored, so the filter it is registered with decides what triggers it.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final AudioDownloadAct activity;

    DownloadCompleteReceiver(AudioDownloadAct activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.checkDownloadStatus();
    }
}
