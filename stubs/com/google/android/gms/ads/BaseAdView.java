// Stand-in for com.google.android.gms.ads.BaseAdView: an empty frame; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize size) {
    }

    /**
     * Setting this twice does nothing here. AdView throws IllegalStateException on a second call.
     */
    public void setAdUnitId(String id) {
    }

    public void loadAd(AdRequest request) {
    }
}
