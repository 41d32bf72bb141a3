// Stand-in for androidx.core.view.MenuHostHelper: no fragment adds menu providers here, so it handles no item.
package androidx.core.view;

import android.view.MenuItem;

public class MenuHostHelper {
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
