/*
 * Wraps a Throwable as a failure value that compares, hashes and prints by the wrapped exception.
 */
package app.util.result;

import java.io.Serializable;

import checks.Assertions;

public final class ResultFailure implements Serializable
{
    public final Throwable exception;

    public ResultFailure(Throwable throwable)
    {
        // Checked before storing, so hashCode and toString use the field directly.
        Assertions.checkParameterNotNull("exception", throwable);
        exception = throwable;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Any other type, null included, is unequal.
        if (obj instanceof ResultFailure)
        {
            obj = ((ResultFailure)obj).exception;
            if (Assertions.areEqual(exception, obj))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return exception.hashCode();
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder()).append("Failure(").append(exception).append(')').toString();
    }
}
