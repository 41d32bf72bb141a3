// Stand-in for com.google.android.material.navigation.NavigationView: lists a menu resource as rows; a tap reports the item to its OnNavigationItemSelectedListener.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;

import com.google.android.material.internal.NavigationMenuItemView;

public class NavigationView extends ScrollView {
    public OnNavigationItemSelectedListener listener;
    private final LinearLayout list;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void inflateMenu(int menuRes) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        // Old rows are dropped, whereas Material's inflateMenu adds the new items to the existing
        // menu.
        list.removeAllViews();
        int unit = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            NavigationMenuItemView row = new NavigationMenuItemView(getContext(), null);
            row.checkable = item.isCheckable();
            row.setText(item.getTitle());
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(4 * unit);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(6 * unit);
            row.setPadding(2 * unit, 0, 2 * unit, 0);
            row.setOnClickListener(v -> {
                // The listener's result is ignored here, unlike Material, where true marks a
                // checkable item as the checked one.
                if (listener != null) listener.onNavigationItemSelected(item);
            });
            list.addView(row);
        }
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
