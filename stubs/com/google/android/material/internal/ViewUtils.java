// Stand-in for com.google.android.material.internal.ViewUtils.isLayoutRtl.
package com.google.android.material.internal;

import android.view.View;

public final class ViewUtils {
    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
