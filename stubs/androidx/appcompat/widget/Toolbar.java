// Stand-in for androidx.appcompat.widget.Toolbar, over the framework Toolbar (set as the action bar through setActionBar).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    /** The menu host helper; no fragment adds menu providers here, so it handles no item. */
    public final MenuHostHelper a0 = new MenuHostHelper();
    /** The menu item click listener. */
    public e3_2 c0;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final class MenuHostHelper {
        /** onMenuItemSelected. */
        public boolean M() {
            return false;
        }
    }
}
