/*
 * Applies a font loaded from the app's fonts asset folder to spans of text. Loaded Typefaces are
 * kept in a static cache keyed by font name, so every FontSpan with the same name reuses one
 * Typeface. applyTo and applyFont cover a whole string with a fresh span of this font. The two
 * update methods set the font on the paint for both measuring and drawing, so widths match what is
 * drawn.
 */
package gallanix.odia.oriya.calendar.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/**
 * The class represents a span of text with a specified new font.
 */
public class FontSpan extends MetricAffectingSpan {

    /**
     * An <code>LruCache</code> for previously loaded typefaces.
     */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(1024);

    /**
     * The name of Font
     */
    private String fontName;
    
    /**
     * Object for Typeface
     */
    private Typeface typeface;

    /**
     * On a cache miss the font is loaded from the application context's assets, so fontName
     * "a.ttf" reads fonts/a.ttf.
     */
    public FontSpan(Context context, String fontName) {
    	 this.fontName = fontName;
         typeface = sTypefaceCache.get(fontName);

         if (typeface == null) {
             typeface = Typeface.createFromAsset(context.getApplicationContext()
                     .getAssets(), String.format("fonts/%s", fontName));

             // Cache the loaded Typeface
             sTypefaceCache.put(fontName, typeface);
         }
    }

    /**
     * Marks the passed spannable in place from 0 to its length and returns that same object.
     * EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside the span.
     */
    public Spannable applyTo(Context context, Spannable spannable) {
        spannable.setSpan(new FontSpan(context, fontName), 0,
                spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }
    
    public SpannableString applyFont(Context context, String string) {
        SpannableString spannable = new SpannableString(string);

        spannable.setSpan(new FontSpan(context, fontName), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
