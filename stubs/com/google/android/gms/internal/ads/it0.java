// Stand-in for an ads SDK overlay event: a code and a session id.
package com.google.android.gms.internal.ads;

public class it0 {
    public int a;
    public String b;
}
