// Stand-in for AppCompat's ToolbarActionBar menu clicker: hands toolbar menu clicks to its action bar's window callback.
package appbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

public class MenuClickRelay implements Toolbar.OnMenuItemClickListener {
    public ActionBar actionBar;
}
