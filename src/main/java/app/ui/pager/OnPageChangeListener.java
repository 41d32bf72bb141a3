/*
 * Callback contract for page selection, scroll state changes and scroll progress in pixels and as
 * a fraction.
 */
package app.ui.pager;

public interface OnPageChangeListener {
    void onPageSelected(int position);
    void onPageScrollStateChanged(int state);
    void onPageScrolled(int posOffsetPx, float posOffset);
}
