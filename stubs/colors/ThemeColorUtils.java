// Stand-in for com.google.android.material.color.MaterialColors: theme colours and layering.
package colors;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public final class ThemeColorUtils {
    public static int resolveColor(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException(view.getClass().getCanonicalName() + " requires a value for attribute " + view.getResources().getResourceName(attr));
        }
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }

    /** The overlay colour at the given opacity composited over the background colour. */
    public static int layerColors(int background, float overlayAlpha, int overlay) {
        float a = Color.alpha(overlay) * overlayAlpha / 255f;
        // Keeps the background's alpha, while the library also composites the alphas, so the two
        // agree only when the background is opaque.
        return Color.argb(Color.alpha(background),
                Math.round(Color.red(overlay) * a + Color.red(background) * (1 - a)),
                Math.round(Color.green(overlay) * a + Color.green(background) * (1 - a)),
                Math.round(Color.blue(overlay) * a + Color.blue(background) * (1 - a)));
    }
}
