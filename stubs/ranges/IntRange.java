// Stand-in for kotlin.ranges.IntRange.
package ranges;

public final class IntRange {
    public final int last;

    /**
     * Only last is kept, unlike Kotlin's IntRange, which also stores first.
     */
    public IntRange(int first, int last) {
        this.last = last;
    }
}
