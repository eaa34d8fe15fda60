/*
 * Robolectric tests of two QuranTextUtils helpers: highlighting comma-separated words in a text
 * view, and parsing settings text into booleans with a fallback.
 */
package app.quran.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuranTextUtilsTest {

    @Test
    public void emptyWordsBetweenCommasHighlightNothing() {
        EditText view = new EditText(RuntimeEnvironment.getApplication());
        view.setText("نور علی نور صبر");
        QuranTextUtils.highlightWords("نور,,صبر,", view);
        Spanned text = view.getText();
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        // The text holds نور twice and صبر once. Three spans means every occurrence is marked and
        // the empty entries between and after the commas add none.
        assertEquals(3, spans.length);
        for (BackgroundColorSpan span : spans) {
            // An empty word would show up as a zero-length span, which this rules out.
            assertTrue(text.getSpanEnd(span) > text.getSpanStart(span));
        }
    }

    @Test
    public void booleansFallBackOnNullOrOtherText() {
        assertTrue(QuranTextUtils.parseBooleanOrTrue(null));
        assertFalse(QuranTextUtils.parseBooleanOrTrue("False"));
        // "yes" is not a boolean word, so the given fallback of true is returned.
        assertTrue(QuranTextUtils.parseBooleanOr("yes", true));
        assertFalse(QuranTextUtils.parseBooleanOr("false", true));
    }
}
