// Stand-in for androidx.core.widget.CompoundButtonCompat button tint.
package widget;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

public final class CompoundButtonTint {
    public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
        button.setButtonTintList(tint);
    }

    public static ColorStateList getButtonTintList(CompoundButton button) {
        return button.getButtonTintList();
    }
}
