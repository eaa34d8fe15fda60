/*
 * Takes a picked colour for the Arabic verse text of ViewSettings, shows it on arabicText and
 * saves it under "ayatTextColor".
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.util.Log;

import me.priyesh.chroma.ColorSelectListener;

import app.quran.util.PrefsHelper;

class AyatColorListener implements ColorSelectListener {
    final ViewSettings settings;

    AyatColorListener(ViewSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onColorSelected(int i) {
        Log.i("_color", "saving = " + i);
        // This is stored first because the next two calls read the field.
        settings.ayatColor = i + "";
        settings.applyTextColor(settings.arabicText, settings.ayatColor);
        PrefsHelper.saveSettingValue(settings.context, "ayatTextColor", settings.ayatColor);
    }
}
