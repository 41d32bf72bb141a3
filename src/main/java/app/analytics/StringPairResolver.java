/*
 * Single-method callback that maps two input strings to one result.
 */
package app.analytics;

/**
 * Callback which allows to resolve a string pair.
 */
public interface StringPairResolver {
    String resolve(String first, String second);
}
