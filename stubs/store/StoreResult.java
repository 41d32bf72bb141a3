// Stand-in for a Play Billing internal result handed to the purchases-updated hand-off (shrunk name).
package store;

public class StoreResult {
}
