/*
 * Draws the text in two passes when strokeWidth is positive. The first pass fills the text in its
 * current colour. The second pass outlines it in strokeColor with the paint in STROKE style, then
 * the text colour is restored. The drawing flag, set only for the length of that sequence, makes
 * invalidate ignore the redraw requests that the colour switches cause. setStrokeWidth scales the
 * given width by the display's scaledDensity before onDraw uses it.
 */
package app.ui.stroke;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatTextView;

import checks.Assertions;

public final class StrokeTextView extends AppCompatTextView
{
    /**
     * True only between the start and end of the two-pass draw; invalidate reads it.
     */
    public boolean drawing;
    public int strokeColor = getCurrentTextColor();
    public float strokeWidth = 0.0F;

    public StrokeTextView(Activity context)
    {
        super(context, null);
        // Even a zero width is stored as 0.5 because the conversion always adds 0.5, so onDraw
        // takes the two-pass path from construction on.
        setStrokeWidth(0.0F);
    }

    public final void invalidate()
    {
        // Suppress redraw requests caused by the colour switches inside onDraw
        if(drawing)
            return;
        super.invalidate();
    }

    public final void onDraw(Canvas canvas)
    {
        Assertions.checkNotNull("canvas", canvas);
        if(strokeWidth > 0)
        {
            drawing = true;
            Paint paint = getPaint();
            paint.setStyle(android.graphics.Paint.Style.FILL);
            super.onDraw(canvas);
            int textColor = getCurrentTextColor();
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // Switching the colour would request a redraw; with drawing set, invalidate drops that
            // request.
            setTextColor(strokeColor);
            super.onDraw(canvas);
            setTextColor(textColor);
            drawing = false;
        } else
        {
            super.onDraw(canvas);
        }
    }

    public final void setStrokeColor(int color)
    {
        strokeColor = color;
    }

    public final void setStrokeWidth(float width)
    {
        android.content.Context context = getContext();
        if(context == null)
        {
            IllegalStateException exception = new IllegalStateException("context must not be null");
            Assertions.trimStackTrace(Assertions.class.getName(), exception);
            throw exception;
        } else
        {
            // Worked example: width 2 with scaledDensity 3 gives 0.5 + 2 × 3 = 6.5 pixels.
            strokeWidth = 0.5F + width * context.getResources().getDisplayMetrics().scaledDensity;
            return;
        }
    }
}
