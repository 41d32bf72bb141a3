// Stand-in for com.google.android.gms.ads.BaseAdView (shrunk name): an empty frame; no ad ever loads.
package e3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class j_2 extends FrameLayout {
    public j_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(g_2 size) {
    }

    public void setAdUnitId(String id) {
    }

    public void a(f_2 request) {
    }
}
