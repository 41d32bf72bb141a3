// Stand-in for com.google.android.material.textfield.ClearTextEndIconDelegate: its text watcher and end-icon visibility.
package com.google.android.material.textfield;

import android.text.TextWatcher;

public class ClearTextEndIconDelegate {
    public TextWatcher textWatcher;
    public boolean iconVisible;

    public void setIconVisible(boolean visible) {
        iconVisible = visible;
    }
}
