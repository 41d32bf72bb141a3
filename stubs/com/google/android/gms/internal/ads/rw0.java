// Stand-in for the ads SDK's shaded Guava ImmutableCollection.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;

public class rw0 extends ArrayList<Object> {
}
