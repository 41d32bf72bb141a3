// Stand-in for com.google.android.material.floatingactionbutton.FloatingActionButton, over the framework ImageButton.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Accessor for the view's own setBackgroundDrawable. */
    public static void b(FloatingActionButton button, Drawable drawable) {
        button.setBackgroundDrawable(drawable);
    }
}
