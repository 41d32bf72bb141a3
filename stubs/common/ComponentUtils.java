// Stand-in for the statics of Dagger's Preconditions (checkRequirement) and Material's ThemeEnforcement (obtainStyledAttributes), in one class.
package common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class ComponentUtils {
    public static void checkRequirement(Object requirement, Class type) {
        if (requirement == null) throw new IllegalStateException(type.getCanonicalName() + " must be set");
    }

    public static TypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        // Skips Material's theme checks, which throw for a non-Material theme.
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }
}
