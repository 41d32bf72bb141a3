/*
 * Thin static wrappers over StringBuilder and string concatenation.
 */
package app.format;

/**
 * The app's string-building helpers.
 */
public final class StringUtils {

    /**
     * Returns a new builder on each call, so appending to it never affects another caller's
     * builder.
     */
    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builder(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * The int is appended in decimal, so concat("Tag ", 5) gives "Tag 5".
     */
    public static String concat(String a, int b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** Called only right before a throw in a library role; does nothing. */
    public static void ignore(Object o) {
    }
}
