// Stand-in for AppCompat's ToolbarActionBar menu clicker: hands toolbar menu clicks to its action bar's window callback.
package appbar;

import androidx.appcompat.widget.Toolbar;

import e4.a_2;

public class MenuClickRelay implements Toolbar.OnMenuItemClickListener {
    public a_2 actionBar;
}
