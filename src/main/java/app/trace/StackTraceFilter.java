package app.trace;

/**
 * Filters an array of stack trace elements.
 */
public interface StackTraceFilter {

    /**
     * Implementations return the frames to keep from stackFrames.
     */
    StackTraceElement[] filter(StackTraceElement[] stackFrames);
}
