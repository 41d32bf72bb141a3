// Stand-in for the ads SDK's activity-lifecycle listener (shrunk name).
package com.google.android.gms.internal.ads;

public interface u9 {
}
