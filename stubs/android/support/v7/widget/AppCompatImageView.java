// Stand-in for the support library's AppCompatImageView, which Droppy 0.6.0 extends: the androidx widget under the old name.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatImageView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * Only this constructor exists here; the support library also offers one- and two-argument
     * ones.
     */
    public AppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
