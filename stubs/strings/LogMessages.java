// Stand-in for the R8 string-concatenation helper Crashlytics uses.
package strings;

public final class LogMessages {
    public static String concat(String first, String second) {
        return first + second;
    }
}
