// Stand-in for androidx.appcompat.app.AlertDialog.Builder: builds a framework AlertDialog from its f.g_2 params.
package com.google.android.gms.internal.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class dl0 {
    public final Object t = new f.g_2();
    private final Context context;

    public dl0(Context context) {
        this.context = context;
    }

    public Dialog k() {
        f.g_2 p = (f.g_2) t;
        return new AlertDialog.Builder(context).setView(p.m).setPositiveButton(p.f, p.g).setNegativeButton(p.h, p.i).create();
    }
}
