// Stand-in for an ads SDK Dagger component part (shrunk name).
package com.google.android.gms.internal.ads;

public class mm0 {
}
