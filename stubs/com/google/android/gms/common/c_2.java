// Stand-in for com.google.android.gms.common.GoogleApiAvailability: reports Play services as available (0 = SUCCESS).
package com.google.android.gms.common;

import android.content.Context;

public class c_2 {
    public static final c_2 d = new c_2();

    public int e(Context context) {
        return 0;
    }
}
