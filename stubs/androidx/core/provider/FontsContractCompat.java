// Stand-in for androidx.core.provider.FontsContractCompat: its FontInfo, a font's weight and style.
package androidx.core.provider;

public class FontsContractCompat {
    public static class FontInfo {
        public int weight;
        public boolean italic;
    }
}
