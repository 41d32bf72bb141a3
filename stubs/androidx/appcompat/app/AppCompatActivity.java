// Stand-in for androidx.appcompat.app.AppCompatActivity: the toolbar becomes the framework action bar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportBar;

    /**
     * Uses the framework setActionBar. AppCompat wraps the toolbar in its own action bar instead.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportBar = null;
    }

    public ActionBar getSupportActionBar() {
        if (supportBar == null && getActionBar() != null) {
            supportBar = new ActionBar(getActionBar(), getWindow().getCallback());
        }
        return supportBar;
    }
}
