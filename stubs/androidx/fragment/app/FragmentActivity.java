// Stand-in for androidx.fragment.app.FragmentActivity (shrunk y_2), over the framework Activity and its FragmentManager.
package androidx.fragment.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {
    /** getSupportFragmentManager under its shrunk name. */
    public FragmentManager t() {
        return getFragmentManager();
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
