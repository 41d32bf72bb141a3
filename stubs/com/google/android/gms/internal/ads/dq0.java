// Stand-in for an ads SDK pending result.
package com.google.android.gms.internal.ads;

public class dq0 {
    private boolean succeeded;
    private Throwable error;

    public void e0(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public void g0(Throwable error) {
        this.error = error;
    }

    public boolean i() {
        return error == null && !succeeded;
    }
}
