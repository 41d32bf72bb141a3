// Stand-in for AppCompat's ToolbarActionBar menu clicker: hands toolbar menu clicks to its action bar's window callback.
package appbar;

import androidx.appcompat.widget.e3_2;

import e4.a_2;

public class MenuClickRelay implements e3_2 {
    public a_2 actionBar;
}
