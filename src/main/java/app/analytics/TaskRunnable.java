/*
 * Packs many small deferred actions into one Runnable: taskType picks a branch of run(), and each
 * branch casts target and payload to the types it expects. A mismatch between the type code and
 * the objects therefore only shows up as a ClassCastException once run() executes. The branches
 * cover analytics setup and screen reporting, continuation and listener delivery for Task results,
 * text field end-icon cleanup, a bounded dispatcher work loop, and subscription price display and
 * purchase handling. Instances share no state, and only the dispatcher loop rewrites payload.
 */
package app.analytics;

import android.app.Activity;
import android.content.ComponentName;
import android.os.RemoteException;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import app.util.AppUtils;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import actions.ActionRunnable;
import billing.SkuDetailsHandler;
import com.android.billingclient.api.BillingResult;
import checks.Assertions;
import coroutinecontext.EmptyContext;
import coroutines.ExceptionHandling;
import dispatchers.BoundedDispatcher;
import executors.InlineExecutor;
import app.worktime.async.ActionEvent;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;
import quanovex.ae.worktimetracker.activity.PurchaseSubscriptionActivity;
import purchases.PurchaseContext;
import purchases.PurchaseHandler;
import store.StoreResult;
import tasks.ListenerTask;
import tasks.TaskImpl;
import tasks.TaskTarget;
import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.DelegateHolder;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;
import com.google.android.material.textfield.PopupStateListener;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 20 have their own cases, and every other value,
     * such as 21 or -1, falls to the purchase-result default.
     */
    public final int taskType;
    /**
     * The object the branch acts on; its required type depends on taskType, for example a
     * ScreenTracker for 1 or a TaskTarget for 6 and 7.
     */
    public final Object target;

    /**
     * Takes arguments in (type, target, payload) order. The other general constructor takes the
     * same three values reversed, so callers must match the order or target and payload get
     * swapped.
     */
    public TaskRunnable(int taskType, Object target, Object payload) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Second input for the branch. It is non-final because the dispatcher loop (type 19) replaces
     * it with each next runnable it takes.
     */
    public Object payload;

    /**
     * Same assignments as the other three-argument constructor, with payload first and taskType
     * last.
     */
    public TaskRunnable(Object payload, Object target, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes type 3: the service is stored as payload and the runnable as target, which is how case
     * 3 reads them back.
     */
    public TaskRunnable(AnalyticsService analyticsService, Runnable runnable) {
        this.taskType = 3;
        this.payload = analyticsService;
        this.target = runnable;
    }

    /**
     * Used by type 9. It reads the listener and the task's exception while holding the
     * ListenerTask's state lock, so a listener nulled under that lock is never called. The
     * exception is asserted non-null before delivery.
     */
    private final void notifyFailure() {
        synchronized (((ListenerTask) target).state) {
            if (((ListenerTask) target).listener != null) {
                Exception exception = ((Task) payload).getException();
                Assertions.checkNotNull(exception);
                ((OnFailureListener) ((ListenerTask) target).listener).onFailure(exception);
            }
        }
    }

    /**
     * Used by type 10, with the same locking and null-listener rule as notifyFailure; it passes
     * the payload task's getResult() to the success listener.
     */
    private final void notifySuccess() {
        synchronized (((ListenerTask) target).state) {
            if (((ListenerTask) target).listener != null) {
                ((OnSuccessListener) ((ListenerTask) target).listener).onSuccess(((Task) payload).getResult());
            }
        }
    }

    /**
     * Dispatches on taskType; every case ends in a return, so no branch falls through into the
     * next.
     */
    @Override
    public final void run() {
        int i = this.taskType;
        // Only the dispatcher loop uses iterations, and only the price display writes
        // allSubscriptionPrice; both are declared here because all switch cases share one scope.
        int iterations = 0;
        long allSubscriptionPrice = 0;
        switch (i) {
            // Type 0: passes the payload Boolean to setEnabled, with true as the second argument.
            case 0:
                ((AnalyticsManager) target).setEnabled((Boolean) this.payload, true);
                return;
            case 1:
                ScreenTracker screenTracker = (ScreenTracker) target;
                RemoteService service = screenTracker.service;
                // Without a bound remote service the screen cannot be reported, so the failure is
                // logged and onScreenSent is not called.
                if (service == null) {
                    Logger logger = ((AppContext) screenTracker.host).logger;
                    // The logger is checked before its error channel is used; the RemoteException
                    // path repeats the same check.
                    AppContext.requireInitialized(logger);
                    logger.error.log("Failed to send current screen to service");
                    return;
                } else {
                    // onScreenSent runs only after sendCurrentScreen returns normally; a
                    // RemoteException skips it and is logged instead.
                    try {
                        ScreenInfo info = (ScreenInfo) payload;
                        // A null ScreenInfo is still reported, as id 0 with null name and class,
                        // so the service receives the package name in both cases.
                        if (info == null) {
                            service.sendCurrentScreen(0L, null, null, ((AppContext) screenTracker.host).context.getPackageName());
                        } else {
                            service.sendCurrentScreen(info.id, info.screenName, info.screenClass, ((AppContext) screenTracker.host).context.getPackageName());
                        }
                        ((ScreenTracker) target).onScreenSent();
                    } catch (RemoteException remoteException) {
                        Logger logger = ((AppContext) screenTracker.host).logger;
                        AppContext.requireInitialized(logger);
                        logger.error.log("Failed to send current screen to the service", remoteException);
                    }
                    return;
                }
            // Type 2: hands the ComponentName payload to the holder's screenTracker through the
            // static handleComponent.
            case 2:
                ScreenTracker.handleComponent(((ServiceHolder) target).screenTracker, (ComponentName) payload);
                return;
            // Type 3: queues the target runnable on the service and then drains the queue.
            case 3:
                AnalyticsService analyticsService = (AnalyticsService) payload;
                Runnable runnable = (Runnable) target;
                // ensureReady runs first and the worker-thread check second, so the pending list
                // is touched from that thread only once the service is ready.
                analyticsService.ensureReady();
                analyticsService.getScheduler().checkOnWorkerThread();
                // The pending list is created lazily on first use.
                if (analyticsService.pendingTasks == null) {
                    analyticsService.pendingTasks = new ArrayList();
                }
                analyticsService.pendingTasks.add(runnable);
                ((AnalyticsService) payload).runPendingTasks();
                return;
            // Type 4: installs or clears the analytics manager's event interceptor.
            case 4:
                AnalyticsManager analyticsManager = ((AppMeasurementDynamiteService) target).r.analyticsManager;
                AppContext.requireComponent(analyticsManager);
                ActionEvent actionEvent = (ActionEvent) payload;
                // The worker thread and initialization are checked before the interceptor field is
                // read or written.
                analyticsManager.checkOnWorkerThread();
                analyticsManager.checkInitialized();
                // Null always clears the field, and re-setting the current interceptor is allowed.
                // A different one is accepted only when none is set: with A installed, setting B
                // fails checkState, while setting A or null succeeds.
                if (actionEvent != null) {
                    ActionEvent currentInterceptor = analyticsManager.eventInterceptor;
                    if (actionEvent != currentInterceptor) {
                        Assertions.checkState("EventInterceptor already set.", currentInterceptor == null);
                    }
                }
                analyticsManager.eventInterceptor = actionEvent;
                return;
            // Type 5: builds the upload components in a fixed order, checks that every
            // Initializable was initialized, then prepares the event store and signals readiness.
            case 5:
                AnalyticsService uploadService = (AnalyticsService) target;
                // The whole branch must run on the worker thread; the check is repeated before the
                // event store is prepared.
                uploadService.getScheduler().checkOnWorkerThread();
                // NetworkObserver and UploadController are constructed here without an
                // initialize() call, unlike the components between them.
                uploadService.networkObserver = new NetworkObserver(uploadService);
                EventStore eventStore = new EventStore(uploadService);
                // Each Initializable raises createdComponentCount in its constructor and
                // initializedComponentCount in initialize(), so every construct-then-initialize
                // pair here keeps the two counts level.
                eventStore.initialize();
                uploadService.eventStore = eventStore;
                ServiceConfig serviceConfig = uploadService.getConfig();
                ConfigSource configSource = uploadService.configSource;
                // The service's config source must already be set before this branch runs;
                // checkNotNull enforces that.
                Assertions.checkNotNull(configSource);
                serviceConfig.configSource = configSource;
                SessionTracker sessionTracker = new SessionTracker(uploadService);
                sessionTracker.initialize();
                uploadService.sessionTracker = sessionTracker;
                EventFilter eventFilter = new EventFilter(uploadService);
                eventFilter.initialize();
                uploadService.eventFilter = eventFilter;
                ConfigLoader configLoader = new ConfigLoader(uploadService, 1);
                configLoader.initialize();
                uploadService.configLoader = configLoader;
                UploadScheduler uploadScheduler = new UploadScheduler(uploadService);
                uploadScheduler.initialize();
                uploadService.uploadScheduler = uploadScheduler;
                uploadService.uploadController = new UploadController(uploadService);
                // A mismatch, for example one more Initializable constructed than initialized, is
                // only logged with both counts. Start-up continues and componentsReady is still
                // set.
                if (uploadService.createdComponentCount != uploadService.initializedComponentCount) {
                    uploadService.getLogger().error.log("Not all upload components initialized", uploadService.createdComponentCount, uploadService.initializedComponentCount);
                }
                // componentsReady is set before the event store is prepared and before
                // onComponentsReady is called.
                uploadService.componentsReady = true;
                uploadService.getScheduler().checkOnWorkerThread();
                EventStore preparedStore = uploadService.eventStore;
                AnalyticsService.requireInitialized(preparedStore);
                preparedStore.prepare();
                // initialTime is written only while it still reads 0, so a value set earlier
                // survives this start-up.
                if (uploadService.sessionTracker.initialTime.get() == 0) {
                    uploadService.sessionTracker.initialTime.set(System.currentTimeMillis());
                }
                uploadService.onComponentsReady();
                return;
            // Type 6: runs a continuation on a finished task and completes resultTask with its
            // value, its failure or cancellation.
            case 6:
                // A canceled source task cancels the result without calling the continuation.
                if (((TaskImpl) payload).canceled) {
                    ((TaskTarget) target).resultTask.setCanceled();
                    return;
                }
                Object then;
                try {
                    // The continuation receives the whole payload task, not its result, so it
                    // decides itself how to treat a failed source.
                    then = ((TaskTarget) target).continuation.then((Task) payload);
                } catch (RuntimeExecutionException continuationException) {
                    // A RuntimeExecutionException whose cause is an Exception is unwrapped, so the
                    // result carries the original failure; otherwise the wrapper itself is stored.
                    if (continuationException.getCause() instanceof Exception) {
                        ((TaskTarget) target).resultTask.setException((Exception) continuationException.getCause());
                        return;
                    }
                    ((TaskTarget) target).resultTask.setException(continuationException);
                    return;
                } catch (Exception exception) {
                    ((TaskTarget) target).resultTask.setException(exception);
                    return;
                }
                ((TaskTarget) target).resultTask.setResult(then);
                return;
            // Type 7: like type 6, but the continuation returns a Task, and resultTask follows
            // that task instead of a plain value.
            case 7:
                TaskTarget taskTarget = (TaskTarget) target;
                Task result;
                try {
                    result = (Task) taskTarget.continuation.then((Task) this.payload);
                } catch (RuntimeExecutionException continuationException) {
                    // Same unwrapping rule as type 6: an Exception cause replaces its
                    // RuntimeExecutionException wrapper.
                    Exception cause = continuationException.getCause() instanceof Exception ? (Exception) continuationException.getCause() : continuationException;
                    taskTarget.resultTask.setException(cause);
                    return;
                } catch (Exception exception) {
                    taskTarget.resultTask.setException(exception);
                    return;
                }
                // A null returned task is reported through taskTarget.onFailure as a
                // NullPointerException rather than left pending.
                if (result == null) {
                    taskTarget.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    // taskTarget is attached to the returned task as success, failure and cancel
                    // listener, all on the immediate executor; notifyListeners runs after each
                    // enqueue.
                    InlineExecutor executor = TaskExecutors.IMMEDIATE;
                    TaskImpl resultImpl = (TaskImpl) result;
                    ListenerTask successListener = new ListenerTask(executor, (OnSuccessListener) taskTarget);
                    resultImpl.listenerQueue.enqueue(successListener);
                    resultImpl.notifyListeners();
                    result.addOnFailureListener(executor, taskTarget);
                    ListenerTask cancelListener = new ListenerTask(executor, (OnCanceledListener) taskTarget);
                    resultImpl.listenerQueue.enqueue(cancelListener);
                    resultImpl.notifyListeners();
                }
                return;
            // Type 8: delivers the completed payload task to an OnCompleteListener, under the
            // state lock and only while the listener is non-null.
            case 8:
                synchronized (((ListenerTask) target).state) {
                    if (((ListenerTask) target).listener != null) {
                        ((OnCompleteListener) ((ListenerTask) target).listener).onComplete((Task) payload);
                    }
                    return;
                }
            case 9:
                notifyFailure();
                return;
            case 10:
                notifySuccess();
                return;
            // Type 11: applies a SuccessContinuation, held in the ListenerTask's state field, to
            // the payload task's result and chains the task it returns.
            case 11:
                ListenerTask listenerTask = (ListenerTask) target;
                TaskImpl nextTask;
                try {
                    // getResult() is called inside the try, so a failure thrown there goes through
                    // the same catch clauses as one from the continuation.
                    nextTask = ((SuccessContinuation) listenerTask.state).then(((Task) payload).getResult());
                } catch (RuntimeExecutionException continuationException) {
                    Exception cause = continuationException.getCause() instanceof Exception ? (Exception) continuationException.getCause() : continuationException;
                    listenerTask.onFailure(cause);
                    return;
                } catch (CancellationException cancellationException) {
                    listenerTask.onCanceled();
                    return;
                } catch (Exception exception) {
                    listenerTask.onFailure(exception);
                    return;
                }
                // Null from the continuation becomes a NullPointerException failure, as in type 7.
                if (nextTask == null) {
                    listenerTask.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }
                // The ListenerTask registers itself for success, failure and cancel on the next
                // task, all on the immediate executor with notifyListeners after each enqueue, in
                // the same way as type 7.
                InlineExecutor immediateExecutor = TaskExecutors.IMMEDIATE;
                ListenerTask successListenerTask = new ListenerTask(immediateExecutor, (OnSuccessListener) listenerTask);
                nextTask.listenerQueue.enqueue(successListenerTask);
                nextTask.notifyListeners();
                nextTask.addOnFailureListener(immediateExecutor, listenerTask);
                ListenerTask cancelListenerTask = new ListenerTask(immediateExecutor, (OnCanceledListener) listenerTask);
                nextTask.listenerQueue.enqueue(cancelListenerTask);
                nextTask.notifyListeners();
                return;
            // Type 12: runs the Callable target and settles the payload task with its value or its
            // failure.
            case 12:
                // Checked and runtime exceptions are stored as they are. Any other Throwable, such
                // as an Error, is wrapped in a RuntimeException so that setException still
                // receives an Exception.
                try {
                    ((TaskImpl) payload).setResult(((Callable) target).call());
                    return;
                } catch (Exception exception) {
                    ((TaskImpl) payload).setException(exception);
                    return;
                } catch (Throwable throwable) {
                    ((TaskImpl) payload).setException(new RuntimeException(throwable));
                    return;
                }
            // Type 13: detaches the clear-text delegate's watcher from the EditText, then makes
            // its icon visible.
            case 13:
                TextView editText = (EditText) payload;
                DelegateHolder holder = (DelegateHolder) target;
                editText.removeTextChangedListener(((ClearTextEndIconDelegate) holder.delegate).textWatcher);
                ((ClearTextEndIconDelegate) holder.delegate).setIconVisible(true);
                return;
            // Type 14: reads whether the dropdown popup is showing and passes that to the
            // delegate.
            case 14:
                PopupStateListener popupListener = (PopupStateListener) target;
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) payload;
                // The callback runs before the popupShowing field is written, so during
                // onPopupShowingChanged the field still holds the previous state.
                boolean popupShowing = autoCompleteTextView.isPopupShowing();
                ((DropdownMenuEndIconDelegate) popupListener.delegate).onPopupShowingChanged(popupShowing);
                ((DropdownMenuEndIconDelegate) popupListener.delegate).popupShowing = popupShowing;
                return;
            // Types 15 and 16 only remove the dropdown or password-toggle delegate's text watcher
            // from the field held in payload.
            case 15:
                DelegateHolder dropdownHolder = (DelegateHolder) target;
                ((AutoCompleteTextView) payload).removeTextChangedListener(((DropdownMenuEndIconDelegate) dropdownHolder.delegate).textWatcher);
                return;
            case 16:
                DelegateHolder editTextHolder = (DelegateHolder) target;
                ((EditText) payload).removeTextChangedListener(((PasswordToggleEndIconDelegate) editTextHolder.delegate).textWatcher);
                return;
            // Type 17: forwards the store result to the static PurchaseHandler.handle, with the
            // handler as target.
            case 17:
                PurchaseHandler.handle((PurchaseHandler) target, (StoreResult) payload);
                return;
            // Type 18: calls the Callable payload, which must return a task, and attaches an
            // ActionRunnable of type 22 wrapping this runnable as its completion listener on the
            // default executor.
            case 18:
                // An exception from call() goes straight to the TaskCompletionSource's task and no
                // listener is attached. A null return ends the same way, because the
                // NullPointerException from addOnCompleteListener is caught by that clause.
                try {
                    Task callResult = (Task) ((Callable) this.payload).call();
                    ActionRunnable completionListener = new ActionRunnable(22, this);
                    TaskImpl callTask = (TaskImpl) callResult;
                    callTask.addOnCompleteListener(TaskExecutors.DEFAULT, completionListener);
                } catch (Exception exception) {
                    ((TaskCompletionSource) target).task.setException(exception);
                }
                return;
            // Type 19: worker loop of a BoundedDispatcher that runs queued tasks in batches.
            case 19:
                BoundedDispatcher dispatcher;
                do {
                    // A throwing task is handed to ExceptionHandling with the empty context, and
                    // the loop goes on to the next task.
                    try {
                        ((Runnable) payload).run();
                    } catch (Throwable throwable) {
                        ExceptionHandling.handleException(EmptyContext.INSTANCE, throwable);
                    }
                    dispatcher = (BoundedDispatcher) target;
                    AtomicIntegerFieldUpdater workerCount = BoundedDispatcher.WORKER_COUNT;
                    // When the dispatcher has no further task, the worker returns.
                    Runnable nextRunnable = dispatcher.nextTask();
                    if (nextRunnable == null) {
                        return;
                    }
                    // The next task is stored in payload, so when this runnable is dispatched
                    // again it starts with that task.
                    payload = nextRunnable;
                } while (++iterations < 16 || !dispatcher.delegate.isDispatchNeeded());
                // Resubmits this same runnable to the delegate, so the remaining tasks continue in
                // a later run instead of this one.
                dispatcher.delegate.dispatch(dispatcher, this);
                return;
            // Type 20: fills the subscription screen from the SkuDetails list. Each entry whose
            // b() string equals one of five product keys gets its price text formatted from a(),
            // and its purchase button is enabled and tagged with that SkuDetails. Entries with
            // other keys are ignored, and keys missing from the list leave their views untouched.
            case 20:
                Iterator iterator = ((List<SkuDetails>) this.payload).iterator();
                long totalPrice = 0;

                TextView textView;
                while (iterator.hasNext()) {
                    SkuDetails skuDetails = (SkuDetails) iterator.next();
                    if (skuDetails.b().equals("sub_unlimited_share_and_print")) {
                        textView = (TextView) ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.sub_unlimited_share_and_print_price);
                        textView.setText(((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).getString(R.string.price_per_month, new Object[] {skuDetails.a()}));
                        ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.button_purchase_sub_unlimited_share_and_print).setEnabled(true);
                        ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.button_purchase_sub_unlimited_share_and_print).setTag(skuDetails);
                        totalPrice += skuDetails.b.optLong("price_amount_micros");
                    } else if (skuDetails.b().equals("sub_adfree")) {
                        textView = (TextView) ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.sub_adfree_price);
                        textView.setText(((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).getString(R.string.price_per_month, new Object[] {skuDetails.a()}));
                        ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.button_purchase_sub_adfree).setEnabled(true);
                        ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.button_purchase_sub_adfree).setTag(skuDetails);
                        totalPrice += skuDetails.b.optLong("price_amount_micros");
                    } else if (skuDetails.b().equals("sub_enable_widgets")) {
                        textView = (TextView) ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.sub_widgets_price);
                        textView.setText(((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).getString(R.string.price_per_month, new Object[] {skuDetails.a()}));
                        ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.button_purchase_sub_widgets).setEnabled(true);
                        ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.button_purchase_sub_widgets).setTag(skuDetails);
                    } else if (skuDetails.b().equals("sub_activate_all")) {
                        textView = (TextView) ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.sub_all_price);
                        textView.setText(((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).getString(R.string.price_per_month, new Object[] {skuDetails.a()}));
                        ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.button_purchase_sub_all).setEnabled(true);
                        ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.button_purchase_sub_all).setTag(skuDetails);
                        allSubscriptionPrice = skuDetails.b.optLong("price_amount_micros");
                    } else if (skuDetails.b().equals("sub_calendar_sync")) {
                        textView = (TextView) ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.sub_calendar_sync_price);
                        textView.setText(((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).getString(R.string.price_per_month, new Object[] {skuDetails.a()}));
                        textView = (TextView) ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.sub_calendar_sync_price2);
                        textView.setText(((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).getString(R.string.price_per_month_free_trial, new Object[] {skuDetails.a()}));
                        textView = (TextView) ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.sub_calendar_sync_info);
                        textView.setText(((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).getString(R.string.free_trial_purchase_info, new Object[] {skuDetails.a()}));
                        ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.button_purchase_sub_calendar_sync).setEnabled(true);
                        ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.button_purchase_sub_calendar_sync2).setEnabled(true);
                        ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.button_purchase_sub_calendar_sync2).setTag(skuDetails);
                        totalPrice += skuDetails.b.optLong("price_amount_micros");
                    }
                }

                ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).prefs.getBoolean("PREF_KEY_SUB_ALL", false);
                // The savings label below is never shown.
                if (1 == 0) {
                    ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.sub_all_save).setVisibility(View.INVISIBLE);
                    if (allSubscriptionPrice < totalPrice) {
                        float savedPercent = (100.0f / totalPrice * (totalPrice - allSubscriptionPrice));
                        if (savedPercent > 0.0f && savedPercent <= 100.0f) {
                            DecimalFormat decimalFormat = new DecimalFormat("#");
                            decimalFormat.setRoundingMode(RoundingMode.DOWN);
                            ((TextView) ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.sub_all_save)).setText(((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).getString(R.string.sub_all_title_save, new Object[] {decimalFormat.format(savedPercent)}));
                            ((PurchaseSubscriptionActivity) ((ActionRunnable) ((SkuDetailsHandler) target).callback).owner).findViewById(R.id.sub_all_save).setVisibility(View.VISIBLE);
                        }
                    }
                }
                return;
            // Any other taskType handles a billing result for a purchase. Only response code 0
            // goes on; anything else returns without changing preferences or refreshing buttons.
            default:
                if (((BillingResult) payload).responseCode != 0) {
                    return;
                }
                // Keys are matched with contains in a fixed order and only the first match acts,
                // so a b() string containing several keys unlocks only the earliest one listed.
                if (((Purchase) ((PurchaseContext) target).purchase).b().contains("sub_unlimited_share_and_print")) {
                    ((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).prefs.edit().putBoolean("PREF_KEY_SUB_SHARE_AND_PRINT", true).apply();
                } else if (((Purchase) ((PurchaseContext) target).purchase).b().contains("sub_adfree")) {
                    ((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).prefs.edit().putBoolean("PREF_KEY_SUB_ADFREE", true).apply();
                    ((WorkTimeTracker) ((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).getApplicationContext()).loadAdsIfEnabled((FrameLayout) ((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).findViewById(R.id.ad_layout));
                    ((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).setResult(Activity.RESULT_OK);
                } else if (((Purchase) ((PurchaseContext) target).purchase).b().contains("sub_enable_widgets")) {
                    ((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).prefs.edit().putBoolean("PREF_KEY_SUB_WIDGETS", true).apply();
                } else if (((Purchase) ((PurchaseContext) target).purchase).b().contains("sub_activate_all")) {
                    ((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).prefs.edit().putBoolean("PREF_KEY_SUB_ALL", true).apply();
                    ((WorkTimeTracker) ((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).getApplicationContext()).loadAdsIfEnabled((FrameLayout) ((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).findViewById(R.id.ad_layout));
                    ((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).setResult(Activity.RESULT_OK);
                } else if (((Purchase) ((PurchaseContext) target).purchase).b().contains("sub_calendar_sync")) {
                    // Calendar sync writes its flag through AppUtils.putBoolean rather than an
                    // editor, and, like the ad-free and all-features branches, sets RESULT_OK.
                    // Share-and-print and widgets set only their preference.
                    AppUtils.putBoolean(((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).prefs, "PREF_KEY_SUB_CALENDAR_SYNC", true);
                    ((PurchaseSubscriptionActivity) ((PurchaseContext) target).activity).setResult(Activity.RESULT_OK);
                }
                // The buttons are refreshed after every accepted result, including one whose
                // purchase matches none of the keys.
                PurchaseSubscriptionActivity purchaseSubscriptionActivity = (PurchaseSubscriptionActivity) ((PurchaseContext) target).activity;
                int requestCode = PurchaseSubscriptionActivity.REQUEST_CODE;
                purchaseSubscriptionActivity.refreshSubscriptionButtons();
                return;
        }
    }
}
