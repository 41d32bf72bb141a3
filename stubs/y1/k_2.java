// Stand-in for androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback (shrunk y1.k_2).
package y1;

public abstract class k_2 {
    /** onPageScrollStateChanged. */
    public void a(int state) {
    }

    /** onPageSelected. */
    public void c(int position) {
    }
}
