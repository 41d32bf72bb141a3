// Stand-in for the Mobile Ads settings singleton: holds the request configuration; no ads client ever exists.
package app.ads.client;

import java.util.ArrayList;

import com.google.android.gms.ads.RequestConfiguration;

public final class RequestConfigManager {
    private static final RequestConfigManager INSTANCE = new RequestConfigManager();
    public final Object lock = new Object();
    public Object currentConfiguration = new RequestConfiguration(-1, -1, null, new ArrayList<>());
    public Object client;

    public static RequestConfigManager getInstance() {
        return INSTANCE;
    }
}
