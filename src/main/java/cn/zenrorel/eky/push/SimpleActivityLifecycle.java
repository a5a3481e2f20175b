/*
 * A single shared instance counts activity starts and stops, counts live
 * StockAndOperationRecordActivity instances and keeps the activity resumed last. The counts cover
 * only the callbacks it receives after it is registered.
 */
package cn.zenrorel.eky.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.zenrorel.eky.StockAndOperationRecordActivity;

/**
 * Tracks the app's activities: whether one is started (foreground), the one resumed last, and
 * whether a StockAndOperationRecordActivity is alive.
 */
public class SimpleActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final SimpleActivityLifecycle INSTANCE = new SimpleActivityLifecycle();

    public Activity currentActivity;
    public boolean hasStockAndOperationRecordActivity;
    /**
     * Starts minus stops, so isForeground is true while at least one activity is started.
     */
    private int _started;
    private int _stockRecordActivities;

    public static SimpleActivityLifecycle instance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return _started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof StockAndOperationRecordActivity) {
            // The flag is recomputed from the count. Two live instances keep it true until both
            // are destroyed: 2, then 1 (still true), then 0.
            hasStockAndOperationRecordActivity = ++_stockRecordActivities > 0;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        _started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // It is not cleared on pause or stop, so it can point to a stopped activity until that
        // activity is destroyed.
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        _started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof StockAndOperationRecordActivity) {
            hasStockAndOperationRecordActivity = --_stockRecordActivities > 0;
        }
        // Cleared only when the destroyed activity is the one last resumed. Destroying another
        // activity leaves it set.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
