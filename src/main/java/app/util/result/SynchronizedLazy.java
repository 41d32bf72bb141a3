/*
 * Computes a value on first request from a stored initializer, and returns that same value on
 * later calls from any thread. lg1.F is the not-yet-computed marker held in the volatile value
 * field. getValue reads the field without locking and takes the lock only while the marker is
 * still there.
 */
package app.util.result;

import androidx.lifecycle.h0_2;

import com.google.android.gms.internal.ads.lg1;

import functions.Initializer;

import java.io.Serializable;

import checks.Assertions;

public final class SynchronizedLazy implements Serializable
{
    public Initializer initializer;
    /**
     * Locking on the instance itself means outside code that synchronizes on this object competes
     * with initialization.
     */
    public final Object lock = this;
    /**
     * Volatile so that a value written inside the lock is seen by threads taking the lock-free
     * path.
     */
    public volatile Object value;

    public SynchronizedLazy(h0_2 h)
    {
        initializer = h;
        value = lg1.F;
    }

    public final Object getValue()
    {
        Object obj;
        Object obj1 = value;
        obj = lg1.F;
        if (obj1 != obj)
        {
            return obj1;
        }
        Object obj2 = lock;
        synchronized (obj2)
        {
            // Double-checked: another thread may have initialized the value meanwhile.
            obj1 = value;
            if (obj1 == obj)
            {
                Initializer h = initializer;
                Assertions.checkNotNull(((Object) (h)));
                // If invoke throws, value keeps the marker and initializer stays set, so a later
                // call tries again.
                obj = h.invoke();
                value = obj;
                // Cleared after success so that whatever the initializer refers to can be
                // garbage-collected.
                initializer = null;
                obj1 = obj;
            }
        }
        return obj1;
    }

    @Override
    public final String toString()
    {
        boolean flag;
        // Compares against the marker directly, so printing never triggers the computation.
        if (value != lg1.F)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (flag)
        {
            return String.valueOf(getValue());
        } else
        {
            return "Lazy value not initialized yet.";
        }
    }
}
