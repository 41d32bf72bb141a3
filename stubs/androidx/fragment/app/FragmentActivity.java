// Stand-in for androidx.fragment.app.FragmentActivity, over the framework Activity and its FragmentManager.
package androidx.fragment.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
