// Stand-in for the ads SDK's shaded Guava MultimapBuilder (treeKeys().arrayListValues().build()).
package collect;

import java.util.Comparator;

import com.google.android.gms.internal.ads.nw0;

public final class MultimapBuilders {
    private final Comparator comparator;

    private MultimapBuilders(Comparator comparator) {
        this.comparator = comparator;
    }

    /**
     * A null comparator is accepted here and gives natural order. Guava's treeKeys throws
     * NullPointerException.
     */
    public static MultimapBuilders treeKeys(Comparator comparator) {
        return new MultimapBuilders(comparator);
    }

    public MultimapBuilders arrayListValues() {
        return this;
    }

    public nw0 build() {
        return new nw0(comparator);
    }
}
