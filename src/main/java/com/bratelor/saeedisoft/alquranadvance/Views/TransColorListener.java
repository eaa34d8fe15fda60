package com.bratelor.saeedisoft.alquranadvance.Views;

import android.util.Log;

import e.a.a.d_2;

import app.quran.util.PrefsHelper;

/**
 * Color picker callback for the translation text: it applies the color, then saves it under
 * "transTextColor".
 */
class TransColorListener implements d_2 {
    final ViewSettings settings;

    TransColorListener(ViewSettings settings) {
        this.settings = settings;
    }

    @Override
    public void a(int i) {
        Log.i("_color", "saving = " + i);
        settings.transColor = i + "";
        settings.applyTextColor(settings.transText, settings.transColor);
        PrefsHelper.saveSettingValue(settings.context, "transTextColor", settings.transColor);
    }
}
