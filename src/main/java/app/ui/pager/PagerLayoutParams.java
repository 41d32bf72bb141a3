package app.ui.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;


public final class PagerLayoutParams extends ViewGroup.LayoutParams {
    /**
     * Default params fill the parent in both directions.
     */
    public PagerLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public PagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gravity comes from the first attribute of ViewPager.LAYOUT_ATTRS and defaults to TOP; the array is
        // recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewPager.LAYOUT_ATTRS);
        this.gravity = a.getInteger(0, Gravity.TOP);
        a.recycle();
    }

    public float weight = 0.0F;
    public boolean needsLayout;
    public boolean isDecor;
    public int gravity;
    public int position;
    public int extraWidth;
}
