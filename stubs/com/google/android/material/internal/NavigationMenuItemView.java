// Stand-in for com.google.android.material.internal.NavigationMenuItemView: one row of a NavigationView; checkable is whether it can be checked.
package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NavigationMenuItemView extends TextView {
    public boolean checkable;

    public NavigationMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
