/*
 * Click listener that passes a click on to onSingleClick only when more than one second has passed
 * since the previous click.
 */
package app.format;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener
    implements android.view.View.OnClickListener
{

    public long lastClickTime;

    public abstract void onSingleClick(View view);

    @Override
    public final void onClick(View view)
    {
        // Clicks within one second of the previous one are ignored.
        long l = SystemClock.uptimeMillis();
        long l1 = l - lastClickTime;
        // Recorded for ignored clicks too, so each gap is measured from the last tap, not the last
        // handled one; taps 800 ms apart keep being dropped after the first.
        lastClickTime = l;
        if (l1 <= 1000L)
        {
            return;
        } else
        {
            onSingleClick(view);
            return;
        }
    }
}
