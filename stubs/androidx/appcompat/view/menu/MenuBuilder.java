// Stand-in for androidx.appcompat.view.menu.MenuBuilder; used as a type only, with its Callback.
package androidx.appcompat.view.menu;

import android.view.MenuItem;

public class MenuBuilder {
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }
}
