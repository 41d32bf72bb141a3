/*
 * Span that applies one typeface, loaded from the app's assets, to the text it covers, both when
 * text is measured and when it is drawn. The typeface is loaded once and kept in a static LruCache
 * keyed by the asset name, so later spans reuse it instead of reading the asset again.
 */
package app.format;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public final class CustomTypefaceSpan extends MetricAffectingSpan
{
    /**
     * Shared by all instances; with LruCache's default entry sizing it holds up to 12 entries, and
     * this class stores only one.
     */
    public static final LruCache TYPEFACE_CACHE = new LruCache(12);
    public final Typeface typeface;

    public CustomTypefaceSpan(Context context)
    {
        Typeface cached = (Typeface)TYPEFACE_CACHE.get("avenir_book.ttf");
        if (cached == null)
        {
            // Assets are read through the application context; String.format("%s", ...) yields the
            // name unchanged, so the lookup and the insert use the same key.
            cached = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("%s", new Object[] {
                "avenir_book.ttf"
            }));
            TYPEFACE_CACHE.put("avenir_book.ttf", cached);
        }
        typeface = cached;
    }

    @Override
    public final void updateDrawState(TextPaint textpaint)
    {
        textpaint.setTypeface(typeface);
        // Both update methods set the subpixel flag so that measuring matches
        // drawing.
        textpaint.setFlags(textpaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public final void updateMeasureState(TextPaint textpaint)
    {
        textpaint.setTypeface(typeface);
        textpaint.setFlags(textpaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

}
