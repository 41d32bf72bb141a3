// Stand-in for kotlin.coroutines.AbstractCoroutineContextElement.
package app.crash.context;

public class ContextElement implements ExecutionContext {
    public final Object key;

    public ContextElement(Object key) {
        this.key = key;
    }
}
