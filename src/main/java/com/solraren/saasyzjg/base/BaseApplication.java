/*
 * Application subclass that stores itself in static fields during onCreate, reads the stored user
 * id, and starts crash reporting tagged with that id. getHelper lazily caches the printer manager
 * in a static field. finishAllActivities finishes each activity in its weak-reference list that is
 * still alive.
 */
package com.solraren.saasyzjg.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.solraren.saasyzjg.printer.PrinterManager;
import com.solraren.saasyzjg.util.UserSession;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
	
	public static boolean releaseFlag;
	public static boolean debugFlag;
	
	private static final String TAG = "BaseApplication";
	private static BaseApplication instance;
	private final List<WeakReference<Activity>> activityRefs = new ArrayList<>();
	private static PrinterManager helper;

	/**
	 * Returns the instance stored by onCreate, or constructs a new one if none has been stored
	 * yet.
	 */
	public static BaseApplication getInstance() {
		if (instance == null) {
			instance = new BaseApplication();
		}
		return instance;
	}

	public void finishAllActivities() {
		// The weak references let finished activities be garbage-collected. Cleared entries and
		// activities already finishing are skipped.
		for (final WeakReference<Activity> activityRef : activityRefs) {
			final Activity activity = activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
	public PrinterManager getHelper() {
		if (helper == null) {
			helper = PrinterManager.getInstance();
			return helper;
		}
		return helper;
	}
	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		// Both static fields must be set before UserSession is queried below.
		appContext = this;

		//Bugly
		Context context=getApplicationContext();
		String user = UserSession.getInstance(appContext).getUserId();
		// 初始化Bugly
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true);
		CrashReport.setUserId(user);
	}


	static Context appContext;
	
}
