/*
 * Builds a fresh WrappedHandler of kind 0 around the navigation view for each selection and
 * returns that handler's answer as whether the item was handled.
 */
package common;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import app.wrapper.WrappedHandler;

/**
 * The main screen's navigation drawer listener. Its body is the one WrappedHandler.onMenuItemSelected
 * runs for a NavigationView (close the drawer, start the chosen screen), so a selection is handed
 * there with the NavigationView whose listener this is.
 */
public final class DrawerMenuHandler implements NavigationView.OnNavigationItemSelectedListener {
    public final Object activity;
    public final Object drawerLayout;
    public final NavigationView navigationView;

    public DrawerMenuHandler(Object activity, Object drawerLayout, NavigationView navigationView) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The first argument is null; only the selected item is passed on.
        return new WrappedHandler(0, navigationView).onMenuItemSelected(null, item);
    }
}
