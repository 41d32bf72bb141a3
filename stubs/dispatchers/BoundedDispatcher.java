// Stand-in for kotlinx.coroutines.internal.LimitedDispatcher: a queue of tasks run on a delegate dispatcher.
package dispatchers;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class BoundedDispatcher {
    public static final AtomicIntegerFieldUpdater WORKER_COUNT = AtomicIntegerFieldUpdater.newUpdater(BoundedDispatcher.class, "runningWorkers");
    public volatile int runningWorkers;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public BoundedDispatcher delegate = this;

    public Runnable nextTask() {
        return queue.poll();
    }

    public boolean isDispatchNeeded() {
        return true;
    }

    public void dispatch(BoundedDispatcher context, Runnable block) {
        // Runs the block inline, whereas kotlinx queues it and dispatches a worker to the
        // delegate.
        block.run();
    }
}
