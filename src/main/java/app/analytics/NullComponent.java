/*
 * A BaseComponent with no owner and no behavior of its own.
 */
package app.analytics;

public final class NullComponent extends BaseComponent {

    protected NullComponent() {
        super(/* owner */null);
    }

}
