// Stand-in for an ads SDK activity-tracker listener (shrunk name).
package com.google.android.gms.internal.ads;

public interface vw {
}
