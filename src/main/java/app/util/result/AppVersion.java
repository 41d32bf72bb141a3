/*
 * Represents the fixed version 1.8.21 as a single comparable integer code. The constructor checks
 * each component against 0..255 before storing the code. compareTo, equals and hashCode all work
 * from that code alone.
 */
package app.util.result;

import checks.Assertions;

import ranges.IntRange;

public final class AppVersion implements Comparable
{

    public static final AppVersion CURRENT = new AppVersion();
    public final int versionCode;

    public AppVersion()
    {
        // Every component of 1.8.21 must lie within 0..255.
        int i = 1;
        boolean flag;
        if (1 <= (new IntRange(0, 255)).last)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (flag && 8 <= (new IntRange(0, 255)).last)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        // i ends at 0 when any component exceeds the range's last value, and the constructor then
        // throws.
        if (!flag || 21 > (new IntRange(0, 255)).last)
        {
            i = 0;
        }
        if (i == 0)
        {
            throw new IllegalArgumentException("Version components are out of range: 1.8.21".toString());
        } else
        {
            // 67605 equals 1*65536 + 8*256 + 21, one byte per component, so a larger code means a
            // later version.
            versionCode = 67605;
            return;
        }
    }

    @Override
    public final int compareTo(Object obj)
    {
        obj = (AppVersion)obj;
        Assertions.checkParameterNotNull("other", obj);
        // Codes stay within 0..0xFFFFFF, so the subtraction cannot overflow; an argument that is
        // not an AppVersion fails the cast above with ClassCastException.
        return versionCode - ((AppVersion) (obj)).versionCode;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = true;
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof AppVersion)
        {
            obj = (AppVersion)obj;
        } else
        {
            obj = null;
        }
        if (obj == null)
        {
            return false;
        }
        if (versionCode != ((AppVersion) (obj)).versionCode)
        {
            flag = false;
        }
        return flag;
    }

    @Override
    public final int hashCode()
    {
        return versionCode;
    }

    @Override
    public final String toString()
    {
        return "1.8.21";
    }
}
