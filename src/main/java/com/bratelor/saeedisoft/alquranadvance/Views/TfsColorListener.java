/*
 * Takes a picked colour for the tafseer text of ViewSettings, shows it on tafseerText and saves it
 * under "tfsTextColor".
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.util.Log;

import me.priyesh.chroma.ColorSelectListener;

import app.quran.util.PrefsHelper;

class TfsColorListener implements ColorSelectListener {
    final ViewSettings settings;

    TfsColorListener(ViewSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onColorSelected(int i) {
        Log.i("_color", "saving = " + i);
        // This is stored first because the next two calls read the field.
        settings.tfsColor = i + "";
        settings.applyTextColor(settings.tafseerText, settings.tfsColor);
        PrefsHelper.saveSettingValue(settings.context, "tfsTextColor", settings.tfsColor);
    }
}
