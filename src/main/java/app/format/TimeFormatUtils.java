/*
 * Formats millisecond or minute amounts as text with the localized hour and minute strings,
 * converts dp to pixels and hands out view ids. formatDuration chooses between formatHours and
 * formatMinutes. Each of those treats null as zero and returns a bare "0" for a zero part.
 * ID_COUNTER is shared across the process and changed only by compare-and-set.
 */
package app.format;

import android.content.Context;
import android.content.res.Resources;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import quanovex.ae.worktimetracker.R;

public abstract class TimeFormatUtils
{
    public static final AtomicInteger ID_COUNTER = new AtomicInteger(1);

    public static int dpToPx(int i)
    {
        android.util.DisplayMetrics displaymetrics = Resources.getSystem().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp at
        // density 2.625 is 26.25 + 0.5, which gives 26.
        return (int)((float)i * displaymetrics.density + 0.5F);
    }

    public static String formatDuration(Long long1, Context context)
    {
        Long long2 = long1;
        if (long1 == null)
        {
            long2 = Long.valueOf(0L);
        }
        String s;
        int i;
        if (long2.longValue() < 0L)
        {
            long1 = Long.valueOf(Math.abs(long2.longValue()));
            // A negative duration gets a "-" with no space and is formatted from its absolute
            // value.
            s = "-";
        } else
        {
            s = "";
            long1 = long2;
        }
        i = Long.valueOf(TimeUnit.MILLISECONDS.toHours(long1.longValue())).intValue();
        StringBuilder stringbuilder;
        String s1;
        // Tests the minutes left within the hour; seconds are truncated. Examples: 5,400,000 ms
        // gives "1 hrs 30 min", 3,600,000 gives "1 hrs", 1,800,000 gives "30 min" because zero
        // hours are left out, and 0 gives "0".
        if (Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(long1.longValue()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(long1.longValue()))).intValue() == 0)
        {
            stringbuilder = StringUtils.builder(s);
            s1 = formatHours(long1, context);
        } else
        {
            stringbuilder = StringUtils.builder(s);
            if (i != 0)
            {
                stringbuilder.append(formatHours(long1, context));
                stringbuilder.append(" ");
            }
            s1 = formatMinutes(long1, context);
        }
        return stringbuilder.append(s1).toString();
    }

    public static String formatHours(Long long1, Context context)
    {
        Long long2 = long1;
        if (long1 == null)
        {
            long2 = Long.valueOf(0L);
        }
        long1 = Long.valueOf(Long.valueOf(TimeUnit.MILLISECONDS.toHours(long2.longValue())).intValue());
        if (long1.intValue() == 0)
        {
            // Under one hour yields "0" with no unit.
            return "0";
        } else
        {
            return (new StringBuilder()).append(String.valueOf(long1)).append(" ").append(context.getResources().getString(R.string.hrs)).toString();
        }
    }

    /**
     * Takes a count of minutes, not milliseconds, and always prints both parts: 125 gives "2 hrs 5
     * min", -125 gives "- 2 hrs 5 min" with a space after the sign, and 0 gives "0 hrs 0 min".
     */
    public static String formatHoursAndMinutes(int i, Context context)
    {
        boolean flag;
        if (i < 0)
        {
            i = Math.abs(i);
            flag = true;
        } else
        {
            flag = false;
        }
        int j = i / 60;
        i %= 60;
        if (flag)
        {
            return (new StringBuilder("- ")).append(String.valueOf(j)).append(" ").append(context.getString(R.string.hrs)).append(" ").append(String.valueOf(i)).append(" ").append(context.getString(R.string.min)).toString();
        }
        String s = String.valueOf(j);
        String s1 = context.getString(R.string.hrs);
        String s2 = String.valueOf(i);
        return (new StringBuilder()).append(s).append(" ").append(s1).append(" ").append(s2).append(" ").append(context.getString(R.string.min)).toString();
    }

    public static String formatMinutes(Long long1, Context context)
    {
        Long long2 = long1;
        if (long1 == null)
        {
            long2 = Long.valueOf(0L);
        }
        // Keeps only the minutes left after whole hours, 0 to 59.
        long1 = Long.valueOf(Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(long2.longValue()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(long2.longValue()))).intValue());
        if (long1.intValue() == 0)
        {
            return "0";
        } else
        {
            return (new StringBuilder()).append(String.valueOf(long1)).append(" ").append(context.getResources().getString(R.string.min)).toString();
        }
    }

    public static int generateViewId()
    {
        // Ids wrap back to 1 once they exceed 0xFFFFFF.
        int i;
        int j;
        // If another thread changes the counter between get and compareAndSet, the swap fails and
        // the loop reads the counter again.
        do
        {
            j = ID_COUNTER.get();
            i = 1;
            if (j + 1 <= 0xffffff)
            {
                i = j + 1;
            }
        } while (!ID_COUNTER.compareAndSet(j, i));
        // Returns the value read before the increment, so the first id is 1, and 0xFFFFFF is
        // handed out once before the counter goes back to 1.
        return j;
    }

}
