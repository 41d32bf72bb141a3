/*
 * A deferred analytics step that works through the owning AnalyticsManager. It makes the event the
 * current state, records it and dispatches it. Only when the PARAMETER_DISPATCH flag is on does it
 * then apply the parameter state to that event.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.b9;

public final class EventDispatchTask implements Runnable {
    public final AnalyticsManager owner;
    public final EventState event;
    public final int eventType;
    public final long timeMillis;
    /**
     * Holds the constructor's startTimeInMillisecond argument, which is passed on to
     * dispatchState.
     */
    public final long delayMillis;
    public final boolean flag;
    public final EventState parameters;

    public EventDispatchTask(AnalyticsManager owner, EventState event, long timeInMillisecond, int eventType, long startTimeInMillisecond, boolean flag, EventState parameters) {
        this.owner = owner;
        this.event = event;
        this.timeMillis = timeInMillisecond;
        this.eventType = eventType;
        this.delayMillis = startTimeInMillisecond;
        this.flag = flag;
        this.parameters = parameters;
    }

    @Override
    public final void run() {
        owner.setEventState(event);
        owner.recordState(false, this.timeMillis);

        AnalyticsManager.dispatchState(owner, event, eventType, delayMillis, true, flag);
        b9.b();
        // With the flag off, parameters is skipped, but the event has already been dispatched by
        // then.
        if (!((AppContext) owner.host).config.isEnabled(null, ConfigFlags.PARAMETER_DISPATCH)) {
            return;
        }
        AnalyticsManager.applyParameters(owner, event, parameters);
    }
}
