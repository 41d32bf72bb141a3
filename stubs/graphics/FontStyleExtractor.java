// Stand-in for androidx.core.graphics.TypefaceCompatBaseImpl.StyleExtractor.
package graphics;

public interface FontStyleExtractor {
    int getWeight(Object font);

    boolean isItalic(Object font);
}
