// Stand-in for Material's DropdownMenuEndIconDelegate popup listener that holds its delegate.
package com.google.android.material.textfield;

public class PopupStateListener {
    public Object delegate;
}
