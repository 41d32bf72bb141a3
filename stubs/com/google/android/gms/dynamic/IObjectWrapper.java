// Stand-in for com.google.android.gms.dynamic.IObjectWrapper.
package com.google.android.gms.dynamic;

public interface IObjectWrapper {
}
