// Stand-in for the ads SDK's start-up task (chosen by kind); does nothing.
package com.google.android.gms.internal.ads;

public class gj implements Runnable {
    public gj(int kind, Object owner, Object value) {
    }

    @Override
    public void run() {
    }
}
