/*
 * Handles a dialog button that turns both the Arabic and the translation text back on in
 * ReadingView5Combine and persists that choice.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.DialogInterface;

import app.quran.util.PrefsHelper;

class DefaultsClickListener implements DialogInterface.OnClickListener {
    final ReadingView5Combine readingView;

    DefaultsClickListener(ReadingView5Combine readingView) {
        this.readingView = readingView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Updates the visible views, and the next line keeps the view's own flags in step with
        // them.
        readingView.setAlternateVisibility(true, true);
        readingView.showTranslationText = readingView.showArabicText = true;
        // stored like the settings screen's view option, so later pages keep it
        PrefsHelper.saveIntentValue(readingView.appContext, "viewOptions", "2");
    }
}
