package android.support.v4.media;

/**
 * The app's string-building helpers, placed in this package by the shrinker.
 */
public final class b_2 {

    public static StringBuilder t(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder v(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static String r(String a, String b) {
        return a + b;
    }

    /** Called only right before a throw in a library role; does nothing. */
    public static void y(Object o) {
    }
}
