// Stand-in for com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener.
package navlistener;

import android.view.MenuItem;

public interface ItemSelectionListener {
    boolean onNavigationItemSelected(MenuItem item);
}
