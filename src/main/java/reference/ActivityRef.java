/*
 * Wraps a single reference, fixed at construction, that callbacks read back through owner.
 */
package reference;

/**
 * Holds the object a callback acts for: the MainActivity for the restored purchases
 * (WrappedHandler.handlePurchases, DeferredTask kind 3), or the Toolbar of an action menu.
 */
public class ActivityRef {
    public final Object owner;

    public ActivityRef(Object owner) {
        this.owner = owner;
    }
}
