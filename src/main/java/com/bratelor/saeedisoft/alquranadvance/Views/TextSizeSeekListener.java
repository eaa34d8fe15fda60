/*
 * Previews a seek bar's value as the text size of a counter TextView while the user drags.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TextView textView;

    TextSizeSeekListener(ReadingView5Combine readingView5Combine, TextView counter) {
        textView = counter;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean b) {
        Log.i("_seekbar", value + "");

        // Values of 10 or less are ignored, so dragging to 8 leaves the size from the last value
        // above 10.
        if(value>10)
            textView.setTextSize(value);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
