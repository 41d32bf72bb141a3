// Stand-in for an ads SDK Dagger module.
package com.google.android.gms.internal.ads;

public class mz {
}
