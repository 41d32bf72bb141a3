// Stand-in for kotlinx.coroutines.CoroutineExceptionHandler.
package app.crash.handler;

import app.crash.context.ExecutionContext;

public interface ExceptionHandler {
    /**
     * Declares throws Exception, which the Kotlin interface does not.
     */
    void handleException(ExecutionContext context, Throwable exception) throws Exception;
}
