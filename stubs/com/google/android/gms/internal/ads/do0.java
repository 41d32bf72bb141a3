// Stand-in for an ads SDK Dagger component part.
package com.google.android.gms.internal.ads;

public class do0 {
}
