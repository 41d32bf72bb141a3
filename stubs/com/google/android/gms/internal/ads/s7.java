// Stand-in for the ads SDK's ad-data processing exception (shrunk name).
package com.google.android.gms.internal.ads;

public class s7 extends Exception {
}
