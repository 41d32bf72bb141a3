// Stand-in for com.google.android.material.theme.overlay.MaterialThemeOverlay: no theme overlay is declared in this app, so the context stays as it is.
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.util.AttributeSet;

public final class MaterialThemeOverlay {
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return context;
    }
}
