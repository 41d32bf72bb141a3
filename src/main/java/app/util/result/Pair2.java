/*
 * Immutable pair of two values, either of which may be null. Equality compares both parts through
 * Assertions.areEqual, the hash combines both parts, and toString prints "(first, second)".
 */
package app.util.result;

import java.io.Serializable;

import checks.Assertions;

public final class Pair2 implements Serializable
{
    public final Object first;
    public final Object second;

    public Pair2(Object obj, Object obj1)
    {
        first = obj;
        second = obj1;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this != obj)
        {
            if (obj instanceof Pair2)
            {
                obj = (Pair2)obj;
                if (Assertions.areEqual(first, ((Pair2) (obj)).first))
                {
                    return Assertions.areEqual(second, ((Pair2) (obj)).second);
                }
            }
            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public final int hashCode()
    {
        // Null counts as 0: ("a", null) hashes to 97 * 31 = 3007.
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    @Override
    public final String toString()
    {
        // StringBuilder prints a null part as "null", giving "(a, null)".
        return (new StringBuilder()).append('(').append(first).append(", ").append(second).append(')').toString();
    }
}
