/*
 * Shows the instructions string resource in a padded text view built in code, without a layout
 * file.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bratelor.saeedisoft.alquranadvance.R;

/**
 * Short usage text, opened from the settings screen.
 */
public class Instructions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // setPadding takes pixels, not dp, so the padding looks smaller on denser screens.
        text.setPadding(24, 24, 24, 24);
        text.setText(R.string.instructions);
        setContentView(text);
    }
}
