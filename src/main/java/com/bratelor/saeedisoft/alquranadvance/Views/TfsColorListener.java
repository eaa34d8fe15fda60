package com.bratelor.saeedisoft.alquranadvance.Views;

import android.util.Log;

import e.a.a.d_2;

import app.quran.util.PrefsHelper;

/**
 * Color picker callback for the tafseer text: it applies the color, then saves it under
 * "tfsTextColor".
 */
class TfsColorListener implements d_2 {
    final ViewSettings settings;

    TfsColorListener(ViewSettings settings) {
        this.settings = settings;
    }

    @Override
    public void a(int i) {
        Log.i("_color", "saving = " + i);
        settings.tfsColor = i + "";
        settings.applyTextColor(settings.tafseerText, settings.tfsColor);
        PrefsHelper.saveSettingValue(settings.context, "tfsTextColor", settings.tfsColor);
    }
}
