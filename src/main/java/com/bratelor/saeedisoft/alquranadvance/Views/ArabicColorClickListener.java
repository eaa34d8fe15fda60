/*
 * Opens a colour picker from a dialog button and applies the picked colour to the Arabic verse
 * text of a ReadingView5Combine. The picked int goes three places: a string under "ar_color" in
 * the view's bookInfoPrefs, the view's ayatTextColor field, and the shared Setting object. The
 * view's text is then refreshed.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import me.priyesh.chroma.ChromaDialog;
import me.priyesh.chroma.ColorMode;
import me.priyesh.chroma.ColorSelectListener;

import app.data.model.Setting;
import app.quran.util.PrefsHelper;

class ArabicColorClickListener implements DialogInterface.OnClickListener {
    final ReadingView5Combine readingView;

    ArabicColorClickListener(ReadingView5Combine readingView) {
        this.readingView = readingView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChromaDialog.Builder chroma = new ChromaDialog.Builder();
        chroma.initialColor(Color.GREEN);
        chroma.colorMode(ColorMode.RGB);
        chroma.onColorSelected(new ColorSelectListener() {
            @Override
            public void onColorSelected(int i) {

                SharedPreferences.Editor editor = readingView.bookInfoPrefs.edit();
                // Colours are stored as decimal strings of the ARGB int, and an opaque colour is
                // negative, so green is saved as "-16711936".
                editor.putString("ar_color", i + "");
                Log.i("_color", "saving = " + i);
                editor.commit();
                // This is set before the Setting update because setArColor copies this field.
                readingView.ayatTextColor = i + "";
                Setting setting = PrefsHelper.loadSettingsObject(readingView.appContext);
                setting.setArColor(readingView.ayatTextColor);
                PrefsHelper.saveSettingsObject(readingView.appContext, setting);
                Log.i("_setting", setting.toString());
                readingView.updateTextSizes();
            }
        });
        // Show the customized dialog
        chroma.create().show(readingView.getSupportFragmentManager(), "ChromaDialog");
    }
}
