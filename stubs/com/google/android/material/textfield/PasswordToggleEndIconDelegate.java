// Stand-in for com.google.android.material.textfield.PasswordToggleEndIconDelegate: its text watcher.
package com.google.android.material.textfield;

import android.text.TextWatcher;

public class PasswordToggleEndIconDelegate {
    public TextWatcher textWatcher;
}
