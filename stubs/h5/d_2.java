// Stand-in for com.google.android.material.resources.TextAppearance (shrunk h5.d_2): puts its font, size and colour on a paint.
package h5;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextPaint;

import z4.a_2;

public class d_2 {
    public Typeface font;
    public float textSize;
    public ColorStateList textColor;

    /** updateMeasureState. */
    public void f(Context context, TextPaint paint, a_2 callback) {
        if (font != null) paint.setTypeface(font);
        if (textSize > 0) paint.setTextSize(textSize);
    }

    /** updateDrawState. */
    public void e(Context context, TextPaint paint, a_2 callback) {
        f(context, paint, callback);
        if (textColor != null) paint.setColor(textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()));
    }
}
