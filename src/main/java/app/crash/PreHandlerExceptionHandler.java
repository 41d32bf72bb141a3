/*
 * On API 26 and 27 only, passes an exception to the thread pre-handler returned by Thread's
 * declared method getUncaughtExceptionPreHandler, which it finds by reflection. The method found,
 * or null if the lookup failed, is cached in the volatile field, so later calls skip the lookup.
 * The instance itself marks the state before any lookup has run.
 */
package app.crash;

import app.crash.context.ExecutionContext;

import android.os.Build;

import com.google.android.gms.internal.ads.lg1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import app.crash.handler.ExceptionHandler;
import app.crash.context.ContextElement;

public final class PreHandlerExceptionHandler extends ContextElement implements ExceptionHandler {
  // Holds this until the getter lookup has run, then the getter method or null.
  private volatile Object preHandler;

  {
    // The instance is used as the "not looked up yet" marker because null already means the lookup
    // failed.
    this.preHandler = this;
  }

  public PreHandlerExceptionHandler() {
    super(lg1.A);
  }

  @Override
  public void handleException(final ExecutionContext context, final Throwable exception)
      throws IllegalAccessException, InvocationTargetException {
    final int sdk = Build.VERSION.SDK_INT;
    if (sdk < 26 || sdk >= 28) {
      // Only handled on API 26 and 27.
      return;
    }

    Method preHandlerGetter;
    // Any value other than the marker is a cached lookup result, possibly null. Two threads may
    // both run the lookup once, which gives the same result.
    if (this.preHandler != this) {
      preHandlerGetter = (Method) this.preHandler;
    } else {
      try {
        preHandlerGetter = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
        // The method must be public and static because it is later invoked with a null receiver
        // and no further access setup.
        if (!Modifier.isPublic(preHandlerGetter.getModifiers())
            || !Modifier.isStatic(preHandlerGetter.getModifiers())) {
          preHandlerGetter = null;
        }
      } catch (final Throwable ignored) {
        preHandlerGetter = null;
      }
      this.preHandler = preHandlerGetter;
    }

    // Errors from the invoke call are thrown to the caller as the declared IllegalAccessException
    // or InvocationTargetException. A missing getter simply gives null.
    final Object preHandlerResult =
        preHandlerGetter != null
            ? preHandlerGetter.invoke(null)
            : null;
    // If the getter returns null or something that is not a handler, nothing is forwarded.
    final Thread.UncaughtExceptionHandler preHandler =
        preHandlerResult instanceof Thread.UncaughtExceptionHandler
            ? (Thread.UncaughtExceptionHandler) preHandlerResult
            : null;
    if (preHandler != null) {
      preHandler.uncaughtException(Thread.currentThread(), exception);
    }
  }
}
