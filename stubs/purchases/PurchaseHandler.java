// Stand-in for the Play Billing purchases-updated hand-off (shrunk name); hands nothing on.
package purchases;

import store.StoreResult;

public class PurchaseHandler {
    public static void handle(PurchaseHandler handler, StoreResult result) {
    }
}
