// Stand-in for the ads SDK's activity-lifecycle listener.
package com.google.android.gms.internal.ads;

public interface u9 {
}
