// Stand-in for com.google.android.material.resources.TextAppearance: puts its font, size and colour on a paint.
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextAppearance {
    public Typeface font;
    public float textSize;
    public ColorStateList textColor;

    /**
     * The context and callback are ignored; Material also loads the font asynchronously and
     * applies text style and letter spacing.
     */
    public void updateMeasureState(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        if (font != null) textPaint.setTypeface(font);
        if (textSize > 0) textPaint.setTextSize(textSize);
    }

    public void updateDrawState(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        updateMeasureState(context, textPaint, callback);
        if (textColor != null) textPaint.setColor(textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()));
    }
}
