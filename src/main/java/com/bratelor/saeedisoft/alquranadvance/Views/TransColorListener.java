/*
 * Takes a picked colour for the translation text of ViewSettings, shows it on transText and saves
 * it under "transTextColor".
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.util.Log;

import me.priyesh.chroma.ColorSelectListener;

import app.quran.util.PrefsHelper;

class TransColorListener implements ColorSelectListener {
    final ViewSettings settings;

    TransColorListener(ViewSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onColorSelected(int i) {
        Log.i("_color", "saving = " + i);
        // This is stored first because the next two calls read the field.
        settings.transColor = i + "";
        settings.applyTextColor(settings.transText, settings.transColor);
        PrefsHelper.saveSettingValue(settings.context, "transTextColor", settings.transColor);
    }
}
