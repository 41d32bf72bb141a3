/*
 * Wraps a single untyped activity reference, so it can be handed to callbacks and cast back.
 */
package callbacks;

/**
 * Holds the SelectTemplateActivity for the template list's row callbacks.
 */
public final class ActivityRef {
    public final Object activity;

    public ActivityRef(Object activity) {
        this.activity = activity;
    }
}
