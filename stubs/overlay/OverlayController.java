// Stand-in for the ads SDK's overlay controller; events go nowhere.
package overlay;

import java.util.Map;

public class OverlayController {
    public String sessionId;
    public Object pendingRequest;
    public boolean overlayShown;

    public void dispatchEvent(String name) {
    }

    public void dispatchEvent(String name, Map params) {
    }
}
