/*
 * Keeps at most one handler per service name in a concurrent map, building an InAppHandler for
 * "fiam" or a CrashHandler for "crash" and "clx", each given the shared measurement service and
 * the caller's listener. register returns a new ActionEvent naming this registry and the service
 * on success, and null when the name is reserved, already has a handler, or matches no known name.
 */
package app.cache;

import app.worktime.async.ActionEvent;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import checks.Assertions;
import crash.CrashHandler;
import events.ReservedEvents;
import inapp.InAppHandler;
import java.util.concurrent.ConcurrentHashMap;

public final class HandlerRegistry implements AnalyticsConnector {
    public static volatile HandlerRegistry instance;
    public final ConcurrentHashMap handlers;
    public final AppMeasurementSdk services;

    public HandlerRegistry(AppMeasurementSdk serviceProvider) {
        Assertions.checkNotNull(serviceProvider);
        this.services = serviceProvider;
        this.handlers = new ConcurrentHashMap();
    }

    public final ActionEvent register(ActionEvent listener, String serviceName) {
        if (ReservedEvents.names.contains(serviceName)) {
            return null;
        }
        // A handler already registered under this name is kept
        if (!serviceName.isEmpty() && this.handlers.containsKey(serviceName) && this.handlers.get(serviceName) != null) {
            return null;
        }
        // An empty name skips the duplicate check above, yet still returns null because it matches
        // none of the names below.
        Object handler = null;
        if ("fiam".equals(serviceName)) {
            handler = new InAppHandler(this.services, listener);
        } else if ("crash".equals(serviceName) || "clx".equals(serviceName)) {
            handler = new CrashHandler(this.services, listener);
        }
        if (handler != null) {
            this.handlers.put(serviceName, handler);
            return new ActionEvent(23, this, serviceName);
        }
        return null;
    }
}
