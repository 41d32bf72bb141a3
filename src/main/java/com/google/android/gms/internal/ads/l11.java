/*
 * Wraps an IOException with an int, handing both to the r31 constructor in swapped order.
 */
package com.google.android.gms.internal.ads;

import java.io.IOException;

public final class l11 extends r31 {
    public l11(IOException iOException, int i) {
        super(i, iOException);
    }
}
