/*
 * Handles a dialog button that saves the seek bar's progress as the font size in the shared
 * Setting object and then refreshes the reading view.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.SeekBar;

import app.quran.util.PrefsHelper;
import app.data.model.Setting;

class SeekBarSaveListener implements DialogInterface.OnClickListener {
    final SeekBar seekBar;
    final ReadingView5Combine readingView;

    SeekBarSaveListener(ReadingView5Combine readingView, SeekBar seekbar) {
        this.readingView = readingView;
        seekBar = seekbar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Setting setting = PrefsHelper.loadSettingsObject(readingView.appContext);
        setting.setFontSize(seekBar.getProgress());
        PrefsHelper.saveSettingsObject(readingView.appContext, setting);
        Log.i("_setting", setting.toString());
        // This runs before updateTextSizes, so the sizes are reapplied after the reading settings
        // have been re-initialised from the saved object.
        readingView.initReadingSettings();
        readingView.updateTextSizes();
    }
}
