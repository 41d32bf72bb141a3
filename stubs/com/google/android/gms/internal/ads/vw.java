// Stand-in for an ads SDK activity-tracker listener.
package com.google.android.gms.internal.ads;

public interface vw {
}
