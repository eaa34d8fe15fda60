// Stand-in for the support library's AppCompatTextView, which Droppy 0.6.0 extends: the androidx widget under the old name.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Only this constructor exists here; the support library also offers one- and two-argument
     * ones.
     */
    public AppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
