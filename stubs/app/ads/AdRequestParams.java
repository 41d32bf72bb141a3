// Stand-in for the ads SDK's ad-info request parameters.
package app.ads;

import java.util.HashMap;
import java.util.Map;

public class AdRequestParams {
    public String query;
    public String publisherId;
    public String appVersion;
    public Map<String, String> extraParams = new HashMap<>();
}
