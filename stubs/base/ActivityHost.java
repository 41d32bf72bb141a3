// Stand-in for androidx.appcompat.app.AppCompatActivity (shrunk f.n_2, also app.ui.ActivityHost): the toolbar becomes the framework action bar.
package base;

import android.app.FragmentManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import e4.a_2;

public class ActivityHost extends FragmentActivity {
    private a_2 supportBar;

    /** setSupportActionBar. */
    public void y(Toolbar toolbar) {
        setActionBar(toolbar);
        supportBar = null;
    }

    public void setActionToolbar(Toolbar toolbar) {
        y(toolbar);
    }

    public void setSupportToolbar(Toolbar toolbar) {
        y(toolbar);
    }

    /** getSupportActionBar. */
    public a_2 w() {
        if (supportBar == null && getActionBar() != null) {
            supportBar = new a_2(getActionBar(), getWindow().getCallback());
        }
        return supportBar;
    }

    public a_2 getTitleBar() {
        return w();
    }

    public a_2 getSupportBar() {
        return w();
    }

    public FragmentManager getHostFragmentManager() {
        return getFragmentManager();
    }
}
