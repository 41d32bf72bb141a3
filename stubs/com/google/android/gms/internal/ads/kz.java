// Stand-in for an ads SDK Dagger component builder interface.
package com.google.android.gms.internal.ads;

public interface kz {
}
