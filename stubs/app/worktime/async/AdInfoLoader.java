// Stand-in for the ads SDK's ad-info WebView loader (its fields and base URL); loads only about:blank.
package app.worktime.async;

import android.content.Context;
import android.webkit.WebView;

import java.util.concurrent.Future;

import com.google.android.gms.internal.ads.r7_2;

import app.ads.AdRequestParams;

public class AdInfoLoader {
    public WebView webView;
    public r7_2 adInfo;
    public Future adInfoFuture;
    public AdRequestParams requestParams = new AdRequestParams();
    public Context context;

    public String buildBaseUrl() {
        return "about:blank";
    }
}
