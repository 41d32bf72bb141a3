// Stand-in for kotlin.coroutines.CoroutineContext.
package app.crash.context;

public interface ExecutionContext {
}
