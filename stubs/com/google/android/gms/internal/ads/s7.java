// Stand-in for the ads SDK's ad-data processing exception.
package com.google.android.gms.internal.ads;

public class s7 extends Exception {
}
