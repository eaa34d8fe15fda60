package app.quran.util;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws text with a given Typeface, faking bold and italic
 * when the paint asks for a style the typeface does not have.
 */
@SuppressLint("ParcelCreator")
public class CustomTypefaceSpan extends TypefaceSpan {
  
  private final Typeface typeface;
  
  public CustomTypefaceSpan( String family, final Typeface type ) {
    super( family );
    typeface = type;
  }
  
  private static void applyFontStyle( Paint paint, Typeface tf) {
    Typeface oldTf = paint.getTypeface();
    int oldStyle = oldTf == null ? 0 : oldTf.getStyle();
    // Bits the current paint style asks for but the new typeface lacks; only those are faked, so a
    // real bold face is not emboldened twice.
    int need = oldStyle & ~tf.getStyle();
    
    if( (need & Typeface.BOLD) != 0 )
      paint.setFakeBoldText( true );
    if( (need & Typeface.ITALIC) != 0 )
      paint.setTextSkewX( -0.25f );
    
    // Set last, because the style check above reads the paint's previous typeface.
    paint.setTypeface( tf );
  }
  
  @Override
  public void updateDrawState( TextPaint ds ) {
    applyFontStyle( ds, typeface );
  }
  
  @Override
  public void updateMeasureState( TextPaint paint ) {
    applyFontStyle( paint, typeface );
  }
  
}
