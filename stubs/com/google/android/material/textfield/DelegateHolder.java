// Stand-in for a Material TextInputLayout end-icon listener that holds its end-icon delegate.
package com.google.android.material.textfield;

public class DelegateHolder {
    public Object delegate;
}
