/*
 * Adapts one wrapped object to many callback interfaces: a constructor stores it in target, and
 * most methods cast target to the one type they need, so calling a method on an instance built
 * around a different type throws ClassCastException. Some interface methods shared by several uses
 * switch on tag instead, for example menu selection for tag 1 versus any other tag. The task
 * listener methods and checkForeground share a CountDownLatch: an instance built from AppUtils
 * holds a latch of one, and checkForeground on it blocks until onSuccess, onFailure or onCanceled
 * counts it down. Session handling runs from onForegroundEvent or the tag 16 branch of
 * checkForeground into beginSession, linked through the persisted startNewSession flag. Other
 * methods turn drawer menu choices into activity launches, billing purchases into stored
 * preference flags, and overlay codes into dispatched events.
 */
package app.wrapper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.ContentInfo;
import android.view.MenuItem;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.it0;
import app.util.AppUtils;
import com.google.android.gms.internal.ads.md;
import com.google.android.gms.internal.ads.qd;
import com.google.android.gms.internal.ads.xy0;
import com.google.android.gms.internal.measurement.b9;
import com.google.android.gms.internal.measurement.k7_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.Utils;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import accessibility.NodeProviderApi26;
import accessibility.NodeProviderLegacy;

import adsettings.SettingsProvider;

import adsruntime.AdsRuntime;

import app.analytics.EventLogger;
import app.analytics.Flags;
import app.analytics.MeasurementLogger;
import app.analytics.MeasurementService;
import app.analytics.PersistedState;
import app.analytics.SessionTracker;

import app.view.DeferredTask;

import appbar.MenuClickRelay;

import checks.Assertions;

import colorpicker.ColorPickedListener;

import common.DrawerMenuHandler;
import common.UncaughtExceptionTask;

import events.EventCallback;

import factory.InstanceFactory;

import androidx.core.provider.FontsContractCompat.FontInfo;

import androidx.core.graphics.TypefaceCompatBaseImpl;

import inject.InstanceProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;

import logging.AppLog;

import androidx.appcompat.view.menu.MenuBuilder;

import overlay.OverlayController;

import provider.ApplicationHolder;
import provider.ApplicationProvider;
import provider.LazyProvider;

import reference.ActivityRef;

import signals.SignalGenerator;

import androidx.core.view.ContentInfoCompat;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.CalendarSyncActivity;
import quanovex.ae.worktimetracker.activity.HolidaysActivity;
import quanovex.ae.worktimetracker.activity.HourlyRatesActivity;
import quanovex.ae.worktimetracker.activity.MainActivity;
import quanovex.ae.worktimetracker.activity.OvertimeActivity;
import quanovex.ae.worktimetracker.activity.PurchaseSubscriptionActivity;
import quanovex.ae.worktimetracker.activity.SelectTemplateActivity;
import quanovex.ae.worktimetracker.activity.SettingsActivity;
import quanovex.ae.worktimetracker.activity.ShareAndPrintActivity;
import quanovex.ae.worktimetracker.activity.ShiftPatternActivity;
import quanovex.ae.worktimetracker.activity.TargetActualHoursActivity;
import quanovex.ae.worktimetracker.activity.WorkingHoursDetailActivity;
import quanovex.ae.worktimetracker.activity.YearViewActivity;

public class WrappedHandler
        implements MenuBuilder.Callback, TypefaceCompatBaseImpl.StyleExtractor, ContentInfoCompat.Compat, InstanceFactory, xy0,
        ColorPickedListener, LazyProvider, OnSuccessListener, OnFailureListener, OnCanceledListener,
        EventCallback {

  /**
   * Set once by a constructor; its runtime type decides which methods can be called without a
   * ClassCastException.
   */
  public final Object target;
  /**
   * Read only by onMenuItemSelected, onMenuModeChange, toString and checkForeground; the fixed
   * constructors set 4, 3, 17 or 7, so tags 1 and 16 come only through the two-argument
   * constructor.
   */
  public final int tag;

  /**
   * Passes this instance to a node provider chosen by SDK level, the API 26 variant from level 26
   * up and the legacy one below.
   */
  public WrappedHandler() {
    tag = 4;
    target = Build.VERSION.SDK_INT >= 26 ? new NodeProviderApi26(this) : new NodeProviderLegacy(this);
  }

  public WrappedHandler(int tag, Object target) {
    this.tag = tag;
    this.target = target;
  }

  /**
   * Tag 3 makes toString print the wrapped ContentInfo, and the four ContentInfo getters rely on
   * this constructor; a null info throws NullPointerException before anything is stored.
   */
  public WrappedHandler(ContentInfo info) {
    tag = 3;
    // null check
    info.getClass();
    target = info;
  }

  public WrappedHandler(AppUtils owner) {
    tag = 17;
    // Count of one: the first of onCanceled, onSuccess or onFailure frees threads waiting in
    // checkForeground; later calls have no effect.
    target = new CountDownLatch(1);
  }

  /**
   * Keeps only the iterator, so successive nextListItem calls consume the list once, front to
   * back, with no way to restart.
   */
  public WrappedHandler(List list) {
    tag = 7;
    target = list.iterator();
  }

  /**
   * Starts a measurement session at timestampMillis: stores it as the last session time, logs the
   * elapsed realtime, sets the _sid user property, clears startNewSession and logs an _s event,
   * followed by an _ssr event when its flag and a stored ffr value allow. If the service is not
   * active, nothing is written.
   */
  public final void beginSession(boolean includeAib, long timestampMillis) {
    SessionTracker tracker = (SessionTracker) this.target;
    tracker.checkOnWorkerThread();
    MeasurementService service = (MeasurementService) tracker.service;
    if (!service.isActive()) {
      return;
    }
    PersistedState state = service.persistedState;
    MeasurementService.checkPersistedState(state);
    state.lastSessionTime.set(timestampMillis);
    service.clock.getClass();
    long elapsedRealtime = SystemClock.elapsedRealtime();
    MeasurementLogger logger = service.logger;
    MeasurementService.checkLogger(logger);
    Long elapsed = elapsedRealtime;
    logger.verbose.log("Session started, time", elapsed);
    // The session id is the timestamp in whole seconds, truncated: 1234567890 ms gives 1234567.
    Long sessionId = timestampMillis / 1000L;
    EventLogger propertyLogger = service.eventLogger;
    MeasurementService.checkEventLogger(propertyLogger);
    propertyLogger.setUserProperty(timestampMillis, sessionId, "auto", "_sid");
    PersistedState sessionState = service.persistedState;
    MeasurementService.checkPersistedState(sessionState);
    // Clearing the flag here means onForegroundEvent will not start another session until a
    // timeout sets it back to true.
    sessionState.startNewSession.set(false);
    Bundle bundle = new Bundle();
    bundle.putLong("_sid", sessionId);
    // _aib is added only when the flag is enabled and the caller asked for it; checkForeground
    // always passes false.
    if (service.config.isEnabled(null, Flags.SESSION_AIB) && includeAib) {
      bundle.putLong("_aib", 1L);
    }

    EventLogger sessionLogger = service.eventLogger;
    MeasurementService.checkEventLogger(sessionLogger);
    sessionLogger.logEvent(timestampMillis, bundle, "auto", "_s");
    ((l7_2) k7_2.s.r.a()).getClass();
    if (service.config.isEnabled(null, Flags.SESSION_SSR)) {
      PersistedState ffrState = service.persistedState;
      MeasurementService.checkPersistedState(ffrState);
      String ffr = ffrState.ffrPreference.get();
      // An empty or null stored value skips the _ssr event entirely.
      if (!TextUtils.isEmpty(ffr)) {
        Bundle ssrBundle = new Bundle();
        ssrBundle.putString("_ffr", ffr);
        EventLogger ssrLogger = service.eventLogger;
        MeasurementService.checkEventLogger(ssrLogger);
        ssrLogger.logEvent(timestampMillis, ssrBundle, "auto", "_ssr");
      }
    }
  }

  /**
   * These getters cast target and so work only on an instance built from the ContentInfo
   * constructor.
   */
  @Override
  public final ClipData getClipData() {
    return ((ContentInfo) this.target).getClip();
  }

  @Override
  public final ContentInfo getContentInfo() {
    return (ContentInfo) this.target;
  }

  @Override
  public final int getFlags() {
    return ((ContentInfo) this.target).getFlags();
  }

  @Override
  public final int getSource() {
    return ((ContentInfo) this.target).getSource();
  }

  /**
   * Cancellation, success and failure all count down alike, so waiters in checkForeground cannot
   * tell which outcome occurred.
   */
  @Override
  public final void onCanceled() {
    ((CountDownLatch) this.target).countDown();
  }

  /**
   * Wraps whatever Application the provider in target returns in a new ApplicationHolder on each
   * call.
   */
  @Override
  public final Object provide() {
    Application application = (Application) ((ApplicationProvider) this.target).provide();
    return new ApplicationHolder(application);
  }

  @Override
  public final void onDismissed() {
  }

  @Override
  public final void onSuccess(Object result) {
    ((CountDownLatch) this.target).countDown();
  }

  /**
   * Masking drops the alpha byte before formatting six upper-case hex digits: 0xFF1A2B3C gives
   * #1A2B3C. Pure black, #000000, is swapped for #ffffff before it is stored, and
   * reloadTemplateAfterSave is then set on the activity.
   */
  @Override
  public final void onColorPicked(int color) {
    String hex = String.format("#%06X", Integer.valueOf(color & 0xffffff));
    String templateColor = hex.equals("#000000") ? "#ffffff" : hex;
    SelectTemplateActivity activity = (SelectTemplateActivity) this.target;
    int defaultValue = SelectTemplateActivity.DEFAULT_VALUE;
    activity.setColor(templateColor);
    activity.reloadTemplateAfterSave = true;
  }

  /**
   * Returns the package name of the Context in target, throwing NullPointerException rather than
   * returning null.
   */
  @Override
  public final Object get() {
    String packageName = ((Context) ((InstanceProvider) this.target).get()).getPackageName();
    if (packageName == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return packageName;
    }
  }

  /**
   * This success callback only logs; the result is ignored.
   */
  @Override
  public final void h(Object result) {
    AppLog.debug("Initialized webview successfully for SDKCore.");
  }

  @Override
  public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
    switch (this.tag) {
      // Tag 1: the ActionMenuView's click listener leads to its Toolbar; the menu host helper gets
      // the item first, then the toolbar's own click listener, which relays it to the window
      // callback with 0 as the first argument. False results when the view has no listener or
      // neither step handled the item.
      case 1: {
        ActionMenuView.OnMenuItemClickListener listener = ((ActionMenuView) this.target).mOnMenuItemClickListener;
        if (listener != null) {
          Toolbar toolbar = (Toolbar) ((ActivityRef) listener).owner;
          boolean handled;
          // When mMenuHostHelper.onMenuItemSelected returns true the item counts as handled without reaching the window
          // callback.
          if (toolbar.mMenuHostHelper.onMenuItemSelected(item)) {
            handled = true;
          } else {
            Toolbar.OnMenuItemClickListener clickListener = toolbar.mOnMenuItemClickListener;
            handled = clickListener != null
                    ? ((MenuClickRelay) clickListener).actionBar.windowCallback.onMenuItemSelected(0, item)
                    : false;
          }
          if (handled) {
            return true;
          }
        }
        return false;
      }
      // Any other tag treats target as a NavigationView: with no selection listener the item is
      // not handled; otherwise the drawer is closed without animation and the item id picks an
      // activity to open. True is returned for every id once a listener exists, even one matching
      // no branch.
      default: {
        NavigationView.OnNavigationItemSelectedListener selectionListener = ((NavigationView) this.target).listener;
        if (selectionListener == null) {
          return false;
        }
        DrawerMenuHandler handler = (DrawerMenuHandler) selectionListener;
        ((DrawerLayout) handler.drawerLayout).closeDrawer(Gravity.LEFT, false);
        MainActivity activity = (MainActivity) handler.activity;
        int itemId = item.getItemId();
        Intent intent;
        if (itemId == R.id.year) {
          intent = new Intent(activity, YearViewActivity.class);
          // Each launch for a result below uses a distinct request code, so results coming back to
          // the activity can be told apart.
          intent.setFlags(131072);
          intent.putExtra("PARAM_YEAR", activity.currentMonth.get(1));
          activity.startActivityForResult(intent, 12);
        } else if (itemId == R.id.holidays) {
          intent = new Intent(activity, HolidaysActivity.class);
          intent.setFlags(131072);
          activity.startActivityForResult(intent, 5);
        } else if (itemId == R.id.ad_free) {
          intent = new Intent(activity, PurchaseSubscriptionActivity.class);
          intent.setFlags(131072);
          activity.startActivityForResult(intent, 7);
        } else if (itemId == R.id.settings) {
          intent = new Intent(activity, SettingsActivity.class);
          intent.setFlags(131072);
          activity.startActivityForResult(intent, 8);
        } else if (itemId == R.id.share_and_print) {
          intent = new Intent(activity, ShareAndPrintActivity.class);
          intent.setFlags(131072);
          intent.putExtra("PARAM_MONTH", activity.currentMonth.get(2));
          intent.putExtra("PARAM_YEAR", activity.currentMonth.get(1));
          intent.putExtra("PARAM_HOLIDAYS_LIST", activity.holidays);
          intent.putExtra("PARAM_NOTES_LIST", activity.notesByKey);
          // The page position is read from the tag of the total-hours layout; that tag must hold
          // an Integer, since a null tag fails when unboxed.
          int position = (Integer) activity.findViewById(R.id.layout_total_hours).getTag();
          intent.putExtra("PARAM_DB_DATA", (HashMap) activity.monthPagerAdapter.getView(position).getTag(R.id.tag_db_data));
          activity.startActivity(intent);
        } else if (itemId == R.id.in_detail) {
          intent = new Intent(activity, WorkingHoursDetailActivity.class);
          intent.setFlags(131072);
          intent.putExtra("PARAM_MONTH", activity.currentMonth.get(2));
          intent.putExtra("PARAM_YEAR", activity.currentMonth.get(1));
          intent.putExtra("PARAM_HOLIDAYS_LIST", activity.holidays);
          intent.putExtra("PARAM_NOTES_LIST", activity.notesByKey);
          int position = (Integer) activity.findViewById(R.id.layout_total_hours).getTag();
          intent.putExtra("PARAM_DB_DATA", (HashMap) activity.monthPagerAdapter.getView(position).getTag(R.id.tag_db_data));
          activity.startActivity(intent);
        } else if (itemId == R.id.rate) {
          int defaultValue = MainActivity.DEFAULT_VALUE;
          intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName()));
          intent.addFlags(1208483840);

          try {
            activity.startActivity(intent);
          } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
          }
        } else if (itemId == R.id.hourly_rates) {
          intent = new Intent(activity, HourlyRatesActivity.class);
          intent.setFlags(131072);
          activity.startActivity(intent);
        } else if (itemId == R.id.target_actual_hours) {
          intent = new Intent(activity, TargetActualHoursActivity.class);
          intent.setFlags(131072);
          activity.startActivityForResult(intent, 16);
        } else if (itemId == R.id.feedback) {
          // Feedback opens a mail composer only if some activity resolves the intent; otherwise
          // the selection silently does nothing.
          intent = new Intent("android.intent.action.SENDTO");
          intent.setData(Uri.parse("mailto:"));
          intent.putExtra("android.intent.extra.EMAIL", new String[]{"contact@mail.example"});
          if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
          }
        } else if (itemId == R.id.shift_pattern) {
          intent = new Intent(activity, ShiftPatternActivity.class);
          intent.setFlags(131072);
          activity.startActivityForResult(intent, 18);
        } else if (itemId == R.id.overtimes) {
          intent = new Intent(activity, OvertimeActivity.class);
          intent.setFlags(131072);
          activity.startActivityForResult(intent, 21);
        } else if (itemId == R.id.calendar_sync) {
          // Unlike the other screens, calendar sync is started with no intent flags set.
          intent = new Intent(activity, CalendarSyncActivity.class);
          activity.startActivityForResult(intent, 23);
        }
        return true;
      }
    }
  }

  /**
   * Both style callbacks read straight from the FontInfo passed in, not from target.
   */
  @Override
  public final int getWeight(Object font) {
    return ((FontInfo) font).weight;
  }

  @Override
  public final boolean isItalic(Object font) {
    return ((FontInfo) font).italic;
  }

  /**
   * Tag 1 forwards mode changes to the ActionMenuView's MenuBuilder callback when one is set;
   * every other tag ignores them.
   */
  @Override
  public final void onMenuModeChange(MenuBuilder menu) {
    switch (this.tag) {
      case 1: {
        MenuBuilder.Callback callback = ((ActionMenuView) this.target).mMenuBuilderCallback;
        if (callback != null) {
          callback.onMenuModeChange(menu);
        }
        return;
      }
      default:
        return;
    }
  }

  public AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId) {
    return null;
  }

  @Override
  public final void onFailure(Exception e) {
    ((CountDownLatch) this.target).countDown();
  }

  public AccessibilityNodeInfoCompat findFocusNode(int focus) {
    return null;
  }

  /**
   * Returns the first string of the next inner list, or null when the iterator is exhausted or
   * that inner list is empty, so null does not always mean the end: for [[a, b], [], [c]] the
   * calls return a, null, c, then null.
   */
  public final String nextListItem() {
    Iterator iterator = (Iterator) this.target;
    if (!iterator.hasNext()) {
      return null;
    }
    List list = (List) iterator.next();
    return !list.isEmpty() ? (String) list.get(0) : null;
  }

  /**
   * Failure callback: reports the exception to the ads crash reporter under a fixed label, sends
   * an sgf ping whose sgf_reason is the exception message, and logs the error.
   */
  @Override
  public final void s(Throwable e) {
    AdsRuntime.INSTANCE.crashReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", e);
    SignalGenerator generator = (SignalGenerator) this.target;
    Assertions.reportEvent(generator.pingReporter, generator.requestId, "sgf", new Pair<>("sgf_reason", e.getMessage()));
    AppLog.error("Failed to initialize webview for loading SDKCore. ", e);
  }

  /**
   * Scans every purchase, matching its b() string against product keys in the order shown; the
   * first key it contains wins, so a string containing two keys sets only the earlier one. A flag
   * is written only when a() returns 1 and c() is true, and this method only sets flags, never
   * clears them. After the loop a DeferredTask with code 3 is posted to the owner's UI thread,
   * even for an empty list.
   */
  public final void handlePurchases(List purchases) {
    Iterator iterator = purchases.iterator();

    while (iterator.hasNext()) {
      Purchase purchase = (Purchase) iterator.next();
      if (purchase.b().contains("1month_subscription")) {
        if (purchase.a() == 1 && purchase.c()) {
          AppUtils.putBoolean(((MainActivity) ((ActivityRef) this.target).owner).prefs, "PREF_KEY_ADFREE", true);
          Log.d("MainActivity", "Monthly Subscription ACTIVE!");
        }
      } else if (purchase.b().contains("sub_adfree")) {
        if (purchase.a() == 1 && purchase.c()) {
          AppUtils.putBoolean(((MainActivity) ((ActivityRef) this.target).owner).prefs, "PREF_KEY_SUB_ADFREE", true);
          Log.d("MainActivity", "AdFREE Subscription ACTIVE!");
        }
      } else if (purchase.b().contains("sub_unlimited_share_and_print")) {
        if (purchase.a() == 1 && purchase.c()) {
          AppUtils.putBoolean(((MainActivity) ((ActivityRef) this.target).owner).prefs, "PREF_KEY_SUB_SHARE_AND_PRINT", true);
          Log.d("MainActivity", "Unlimited Share & Print Subscription ACTIVE!");
        }
      } else if (purchase.b().contains("sub_enable_widgets")) {
        // The widgets branch writes its flag directly and also shows the cancel-widgets layout
        // unless CANCEL_WIDGETS_SUB_CLICKED is stored as true.
        if (purchase.a() == 1 && purchase.c()) {
          ActivityRef ref = (ActivityRef) this.target;
          ((MainActivity) ref.owner).prefs.edit().putBoolean("PREF_KEY_SUB_WIDGETS", true).apply();
          Log.d("MainActivity", "Widgets Subscription ACTIVE!");
          if (!((MainActivity) ref.owner).prefs.getBoolean("CANCEL_WIDGETS_SUB_CLICKED", false)) {
            ((MainActivity) ref.owner).findViewById(R.id.cancel_widgets_sub_layout).setVisibility(0);
          }
        }
      } else if (purchase.b().contains("sub_activate_all")) {
        purchase.a();
        if (purchase.a() == 1 && purchase.c()) {
          AppUtils.putBoolean(((MainActivity) ((ActivityRef) this.target).owner).prefs, "PREF_KEY_SUB_ALL", true);
          Log.d("MainActivity", "ALL Subscription ACTIVE!");
        }
      } else if (purchase.b().contains("sub_calendar_sync")) {
        if (purchase.a() == 1 && purchase.c()) {
          AppUtils.putBoolean(((MainActivity) ((ActivityRef) this.target).owner).prefs, "PREF_KEY_SUB_CALENDAR_SYNC", true);
          Log.d("MainActivity", "Calendar Sync Subscription ACTIVE!");
        }
      }
    }

    ((MainActivity) ((ActivityRef) this.target).owner).runOnUiThread(new DeferredTask(3, this));
  }

  @Override
  public final String toString() {
    // Only tag 3 describes the wrapped ContentInfo; other tags use Object's default text.
    switch (this.tag) {
      case 3:
        return "ContentInfoCompat{" + (ContentInfo) this.target + "}";
      default:
        return super.toString();
    }
  }

  /**
   * Synchronizing on the controller makes uncaught exceptions from several threads go through here
   * one at a time. The report task is stamped with the current time, then awaited even on the main
   * thread; a timeout or any other exception from waiting is only logged, not rethrown.
   */
  public final void handleUncaughtException(
      com.google.firebase.crashlytics.internal.settings.SettingsProvider settings, Thread thread, Throwable e) {
    CrashlyticsController controller = (CrashlyticsController) this.target;
    synchronized (controller) {
      String message = "Handling uncaught exception \"" + e + "\" from thread " + thread.getName();
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
        Log.d("FirebaseCrashlytics", message, null);
      }
      long currentTimeMillis = System.currentTimeMillis();
      Task task = controller.backgroundWorker.submitTask(new UncaughtExceptionTask(controller, currentTimeMillis, e, thread, settings));
      try {
        Utils.awaitEvenIfOnMainThread(task);
      } catch (TimeoutException timeout) {
        Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
      } catch (Exception failure) {
        Log.e("FirebaseCrashlytics", "Error handling uncaught exception", failure);
      }
    }
  }

  public boolean performAction(int virtualViewId, int action, Bundle arguments) {
    return false;
  }

  /**
   * A null drawable leaves the button's current background unchanged.
   */
  public final void setFabDrawable(Drawable drawable) {
    if (drawable != null) {
      ((FloatingActionButton) this.target).setBackgroundDrawable(drawable);
    }
  }

  public final void checkForeground() {
    try {
      // Tag 16 checks for a session timeout; every other tag waits on the tag 17 latch until
      // onCanceled, onSuccess or onFailure counts it down.
      switch (this.tag) {
        case 16: {
          SessionTracker tracker = (SessionTracker) this.target;
          tracker.checkOnWorkerThread();
          MeasurementService service = (MeasurementService) tracker.service;
          PersistedState state = service.persistedState;
          MeasurementService.checkPersistedState(state);
          service.clock.getClass();
          // A new session is marked as due whenever the timeout has passed, but one is started
          // here only if the process reports foreground importance; otherwise the flag waits for
          // onForegroundEvent.
          if (state.isSessionTimedOut(System.currentTimeMillis())) {
            PersistedState newSessionState = service.persistedState;
            MeasurementService.checkPersistedState(newSessionState);
            newSessionState.startNewSession.set(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
              MeasurementLogger logger = service.logger;
              MeasurementService.checkLogger(logger);
              logger.verbose.log("Detected application was in foreground");
              service.clock.getClass();
              this.beginSession(false, System.currentTimeMillis());
            }
          }
          return;
        }
        default:
          ((CountDownLatch) this.target).await();
          return;
      }
    } catch (Throwable undeclared) {
      // Any checked exception, such as InterruptedException from await, leaves unchanged through
      // rethrowUnchecked even though this method declares none.
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * A non-empty event.b is stored as the session id unless the flag read from SettingsProvider is
   * true, and this happens before the code is examined, so ignored codes can still change it.
   */
  public final void handleOverlayEvent(it0 event) {
    OverlayController controller = (OverlayController) this.target;
    controller.getClass();
    String sessionId = event.b;
    if (!TextUtils.isEmpty(sessionId)) {
      md flag = qd.o9;
      if (!(Boolean) SettingsProvider.INSTANCE.flagReader.read(flag)) {
        controller.sessionId = sessionId;
      }
    }

    // Codes 8152, 8153 and 8155 dispatch a named event; 8157 clears the session id, pending
    // request and shown flag without dispatching; 8160 to 8162 dispatch a failure with the code as
    // text, so 8161 gives {error=8161}; any other code dispatches nothing.
    int code = event.a;
    String eventName;
    switch (code) {
      case 8152:
        eventName = "onLMDOverlayOpened";
        break;
      case 8153:
        eventName = "onLMDOverlayClicked";
        break;
      case 8155:
        eventName = "onLMDOverlayClose";
        break;
      case 8157:
        controller.sessionId = null;
        controller.pendingRequest = null;
        controller.overlayShown = false;
        return;
      case 8160:
      case 8161:
      case 8162: {
        HashMap map = new HashMap<>();
        map.put("error", String.valueOf(code));
        controller.dispatchEvent("onLMDOverlayFailedToOpen", map);
        return;
      }
      default:
        return;
    }

    controller.dispatchEvent(eventName);
  }

  /**
   * Handles a foreground event at timestampMillis: a timed-out session sets startNewSession and,
   * when SESSION_STATE_RESET is enabled, notifies the session listener. The last session time is
   * then updated whether or not a timeout occurred, and a session starts if the flag is set,
   * including one left set earlier by checkForeground.
   */
  public final void onForegroundEvent(boolean includeAib, long timestampMillis) {
    SessionTracker tracker = (SessionTracker) this.target;
    tracker.checkOnWorkerThread();
    tracker.checkActive();
    MeasurementService service = (MeasurementService) tracker.service;
    PersistedState state = service.persistedState;
    MeasurementService.checkPersistedState(state);
    if (state.isSessionTimedOut(timestampMillis)) {
      PersistedState newSessionState = service.persistedState;
      MeasurementService.checkPersistedState(newSessionState);
      newSessionState.startNewSession.set(true);
      b9.b();
      if (service.config.isEnabled(null, Flags.SESSION_STATE_RESET)) {
        service.getSessionListener().onNewSession();
      }
    }

    PersistedState timeState = service.persistedState;
    MeasurementService.checkPersistedState(timeState);
    // The timeout check above must read the old last session time, so this update comes after it.
    timeState.lastSessionTime.set(timestampMillis);
    PersistedState sessionState = service.persistedState;
    MeasurementService.checkPersistedState(sessionState);
    if (sessionState.startNewSession.get()) {
      this.beginSession(includeAib, timestampMillis);
    }
  }

  /**
   * Erasure turns the cast to T into no check at all, and T is inferred as RuntimeException at the
   * call, so any Throwable escapes without a throws clause; the RuntimeException return type only
   * lets callers write throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
