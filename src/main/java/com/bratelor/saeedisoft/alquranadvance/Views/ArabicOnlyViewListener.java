package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.DialogInterface;

import app.quran.util.PrefsHelper;

/**
 * Dialog button handler that switches the reading view to the Arabic text only.
 */
class ArabicOnlyViewListener implements DialogInterface.OnClickListener {
    final ReadingView5Combine readingView;

    ArabicOnlyViewListener(ReadingView5Combine readingView) {
        this.readingView = readingView;
    }

    /**
     * Shows only the Arabic text. The stored "0" is paired with the "1" that the translation-only
     * handler saves, and both flags are kept in step with the views.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        readingView.setAlternateVisibility(true, false);
        readingView.showArabicText = true;
        readingView.showTranslationText = false;
        // stored like the settings screen's view option, so later pages keep it
        PrefsHelper.saveIntentValue(readingView.appContext, "viewOptions", "0");
    }
}
