/*
 * Keeps a process-wide static map from string keys to Activity instances. putActivity replaces any
 * earlier entry under the same key, and getActivity returns null for a key that was never stored
 * or has been removed.
 */
package com.solraren.saasyzjg.base;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 工具类，实现一个静态注册机
 */
public class ActivityRegistry {

    private static Map<String, Activity> activities = new HashMap<String, Activity>();

    public static Activity getActivity(String key) {
        return activities.get(key);
    }

    public static void putActivity(Activity activity, String key) {
        activities.put(key, activity);
    }

    public static void removeActivity(String key) {
        activities.remove(key);
    }
}
