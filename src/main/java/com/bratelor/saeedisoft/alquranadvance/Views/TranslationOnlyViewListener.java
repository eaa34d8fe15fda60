package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.DialogInterface;

import app.quran.util.PrefsHelper;

/**
 * Dialog button handler that switches the reading view to the translation only.
 */
class TranslationOnlyViewListener implements DialogInterface.OnClickListener {
    final ReadingView5Combine readingView;

    TranslationOnlyViewListener(ReadingView5Combine readingView) {
        this.readingView = readingView;
    }

    /**
     * Shows only the translation. The stored "1" is paired with the "0" that the Arabic-only
     * handler saves, and both flags follow the views.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        readingView.setAlternateVisibility(false, true);
        readingView.showArabicText = false;
        readingView.showTranslationText = true;
        // stored like the settings screen's view option, so later pages keep it
        PrefsHelper.saveIntentValue(readingView.appContext, "viewOptions", "1");
    }
}
