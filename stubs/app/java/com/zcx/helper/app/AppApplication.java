// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps INSTANCE, the live activities (for finishActivity) and the registry of screen callbacks.
 */
public class AppApplication extends Application {
    public static AppApplication INSTANCE;

    /** owner class -> {owner, callBack}; one entry per screen class. */
    private static final Map<Class<?>, Object[]> CALL_BACKS = new HashMap<>();

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        synchronized (CALL_BACKS) {
            CALL_BACKS.clear();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Finishes every live activity whose class is one of classes.
     */
    public void finishActivity(Class<?>... classes) {
        for (Activity activity : new ArrayList<>(activities)) {
            for (Class<?> cls : classes) {
                if (activity.getClass().equals(cls)) {
                    activity.finish();
                    break;
                }
            }
        }
    }

    /**
     * Registers callBack under the class of owner (an activity or a fragment), replacing an earlier one.
     */
    public static void putCallBack(Object owner, AppCallBack callBack) {
        synchronized (CALL_BACKS) {
            CALL_BACKS.put(owner.getClass(), new Object[]{owner, callBack});
        }
    }

    /**
     * The callback registered by the open screen of class owner, or null when that screen is not open.
     */
    @SuppressWarnings("unchecked")
    public static <T extends AppCallBack> T getCallBack(Class<?> owner) {
        synchronized (CALL_BACKS) {
            Object[] entry = CALL_BACKS.get(owner);
            return entry == null ? null : (T) entry[1];
        }
    }

    /**
     * Removes the entry of owner's class if owner registered it; called when owner is destroyed.
     */
    public static void removeCallBack(Object owner) {
        synchronized (CALL_BACKS) {
            Object[] entry = CALL_BACKS.get(owner.getClass());
            if (entry != null && entry[0] == owner) {
                CALL_BACKS.remove(owner.getClass());
            }
        }
    }
}
