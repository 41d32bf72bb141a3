/*
 * Base for subcomponents that must be set up exactly once. Construction and setup are each counted
 * on the shared service, so the two counts can be compared.
 */
package app.analytics;

/**
 * Initializable subcomponent.
 */
public abstract class Initializable extends BaseComponent {
    public boolean initialized;

    /**
     * Every subclass instance raises createdComponentCount, even if initialize() is never called.
     */
    public Initializable(AnalyticsService analyticsService) {
        super(analyticsService);
        service.createdComponentCount++;
    }

    /**
     * Check that the subcomponent is initialized.
     * @throws IllegalStateException if not yet initialized
     */
    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * A second call throws. If onInitialize throws, neither the count nor the flag changes, so the
     * call can be retried. Its boolean result is ignored.
     */
    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else {
            onInitialize();
            this.service.initializedComponentCount++;
            initialized = true;
        }
    }

    /**
     * Initializes the subcomponent.
     */
    public abstract boolean onInitialize();
}
