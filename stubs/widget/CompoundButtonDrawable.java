// Stand-in for androidx.core.widget.CompoundButtonCompat.getButtonDrawable.
package widget;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public final class CompoundButtonDrawable {
    public static Drawable getButtonDrawable(CompoundButton button) {
        return button.getButtonDrawable();
    }
}
