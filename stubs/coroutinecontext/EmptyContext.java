// Stand-in for kotlin.coroutines.EmptyCoroutineContext.
package coroutinecontext;

import app.crash.context.ExecutionContext;

public final class EmptyContext implements ExecutionContext {
    public static final EmptyContext INSTANCE = new EmptyContext();
}
