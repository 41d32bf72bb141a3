// Stand-in for com.google.android.material.textfield.DropdownMenuEndIconDelegate: its text watcher and popup state.
package com.google.android.material.textfield;

import android.text.TextWatcher;

public class DropdownMenuEndIconDelegate {
    public TextWatcher textWatcher;
    public boolean popupShowing;

    public void onPopupShowingChanged(boolean showing) {
    }
}
