// Stand-in for androidx.appcompat.app.AlertDialog.Builder: builds a framework AlertDialog from its AlertController.AlertParams.
package com.google.android.gms.internal.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class dl0 {
    public final Object t = new AlertController.AlertParams();
    private final Context context;

    public dl0(Context context) {
        this.context = context;
    }

    public Dialog k() {
        AlertController.AlertParams p = (AlertController.AlertParams) t;
        // Uses only the view and two buttons. AppCompat's builder also applies the title and
        // message.
        return new AlertDialog.Builder(context).setView(p.mView).setPositiveButton(p.mPositiveButtonText, p.mPositiveButtonListener).setNegativeButton(p.mNegativeButtonText, p.mNegativeButtonListener).create();
    }
}
