/*
 * Tracks whether any activity of the app is started by counting start and stop lifecycle
 * callbacks. It tells a listener when that count falls to zero and when an activity starts again
 * afterwards. Registration happens in the constructor, so counting begins when the monitor is
 * created, even before a listener is set.
 */
package com.brasavia.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drabelia.mkbase.utils.AppContextHolder;

public class ForegroundMonitor {
    private ForegroundListener listener;
    /**
     * Counts started activities minus stopped ones since this monitor registered; activities
     * already started before that are not counted.
     */
    private int activityCount = 0;
    /**
     * Starts false, so the first activity start after creation does not fire onForeground.
     */
    private boolean inBackground;

    public ForegroundMonitor() {
        registerLifecycle();
    }

    private void registerLifecycle() {
        Application app = AppContextHolder.getApp();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                if (inBackground) {
                    inBackground = false;
                    if (listener != null) listener.onForeground();
                }
            }
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {
                // When moving between activities, Android starts the next one before stopping the
                // previous, so the count stays above zero and no background event fires.
                activityCount--;
                if (activityCount == 0) {
                    inBackground = true;
                    if (listener != null) listener.onBackground();
                }
            }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public void setListener(ForegroundListener l) { this.listener = l; }

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }
}
