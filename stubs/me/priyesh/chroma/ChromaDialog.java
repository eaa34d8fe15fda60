// Stand-in for the Chroma colour picker, which no registry serves: a small dialog with red, green
// and blue sliders and a preview, handing the colour to the listener when OK is pressed.
package me.priyesh.chroma;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows a preview and three sliders set from the builder's colour, repainting on each change and
 * passing the colour to the listener on OK.
 */
public class ChromaDialog extends DialogFragment {

    private int initialColor = Color.GRAY;
    private ColorSelectListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        View preview = new View(getActivity());
        preview.setMinimumHeight(80);
        preview.setBackgroundColor(initialColor);
        layout.addView(preview);
        SeekBar[] channels = new SeekBar[3];
        int[] values = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < 3; i++) {
            channels[i] = new SeekBar(getActivity());
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    preview.setBackgroundColor(colorOf(channels));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channels[i]);
        }
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (listener != null) {
                        listener.onColorSelected(colorOf(channels));
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    private static int colorOf(SeekBar[] channels) {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    public static class Builder {
        private int initialColor = Color.GRAY;
        private ColorSelectListener listener;

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        /**
         * This stub ignores the mode and always shows red, green and blue sliders, unlike Chroma,
         * whose builder uses it to choose the picker's channels.
         */
        public Builder colorMode(ColorMode mode) {
            return this;
        }

        public Builder onColorSelected(ColorSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public ChromaDialog create() {
            ChromaDialog dialog = new ChromaDialog();
            dialog.initialColor = initialColor;
            dialog.listener = listener;
            return dialog;
        }
    }
}
