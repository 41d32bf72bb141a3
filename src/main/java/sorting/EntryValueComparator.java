/*
 * Compares two map entries only by their values through Comparable; the keys and kind take no part
 * in the result.
 */
package sorting;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their values, ascending (kind 5: the holiday countries by label).
 */
public final class EntryValueComparator implements Comparator<Map.Entry> {
    public final int kind;

    public EntryValueComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Map.Entry a, Map.Entry b) {
        // Values must be Comparable to one another; a null value in a throws NullPointerException.
        return ((Comparable) a.getValue()).compareTo(b.getValue());
    }
}
