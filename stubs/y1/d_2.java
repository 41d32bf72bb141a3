// Stand-in for ViewPager2's ScrollEventAdapter.ScrollEventValues (shrunk y1.d_2): the first visible page a and how far it is scrolled off, c pixels.
package y1;

public class d_2 {
    public int a;
    public int c;
}
