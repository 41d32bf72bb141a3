// Stand-in for kotlinx.coroutines.CoroutineExceptionHandlerKt: hands the exception to the thread's uncaught-exception handler.
package coroutines;

import app.crash.context.ExecutionContext;

public final class ExceptionHandling {
    public static void handleException(ExecutionContext context, Throwable exception) {
        // The context is ignored, which kotlinx searches first for a CoroutineExceptionHandler.
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
