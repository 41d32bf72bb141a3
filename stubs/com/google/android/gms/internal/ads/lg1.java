// Stand-in for the class holding Kotlin's UNINITIALIZED_VALUE (F), the CoroutineExceptionHandler key (A) and Crashlytics' no-op native session.
package com.google.android.gms.internal.ads;

public final class lg1 {
    public static final Object A = new Object();
    public static final Object F = new Object();
    public lg1(int kind) {
    }
}
