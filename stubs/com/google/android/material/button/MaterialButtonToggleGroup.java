// Stand-in for com.google.android.material.button.MaterialButtonToggleGroup: a row of MaterialButtons.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MaterialButtonToggleGroup extends LinearLayout {
    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChildVisible(int index) {
        return getChildAt(index).getVisibility() != View.GONE;
    }
}
