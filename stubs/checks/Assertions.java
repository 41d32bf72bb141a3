// Stand-in for kotlin.jvm.internal.Intrinsics, with the Play-services precondition and ads-ping helpers merged into it.
package checks;

import android.util.Pair;

import java.util.Arrays;

public final class Assertions {
    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static void checkNotNull(String name, Object value) {
        if (value == null) throw new NullPointerException(name + " must not be null");
    }

    /**
     * The message names only the parameter. Kotlin's message also names the calling method, and
     * Kotlin trims its own frames from the stack trace.
     */
    public static void checkParameterNotNull(String name, Object value) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) throw new IllegalStateException(message);
    }

    // Drops the frames up to and including the last one of the named class.
    public static void trimStackTrace(String className, Throwable throwable) {
        StackTraceElement[] frames = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < frames.length; i++) {
            if (className.equals(frames[i].getClassName())) last = i;
        }
        throwable.setStackTrace(Arrays.copyOfRange(frames, last + 1, frames.length));
    }

    // Ads ping: nothing is sent.
    public static void reportEvent(Object pingReporter, Object requestId, String action, Pair... params) {
    }
}
