/*
 * A dialog button listener whose click does nothing. The ReadingView5Combine passed to the
 * constructor is not kept.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(ReadingView5Combine readingView5Combine) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nop
    }
}
