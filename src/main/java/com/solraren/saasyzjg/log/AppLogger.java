/*
 * Wraps android Log and emits info and debug messages only while levelAll exceeds that level's
 * number. With the defaults, both are emitted.
 */
package com.solraren.saasyzjg.log;

import android.util.Log;

public class AppLogger {
	public static int levelAll = 6, levelVerbose = 5, levelDebug = 4,
		levelInfo = 3, levelWarn = 2, levelError = 1;
	
	public static void info(String tag, String msg) {
		// levelAll is public and mutable: setting it to 4 stops debug output (4 > 4 is false) but
		// keeps info (4 > 3).
		if (levelAll > levelInfo)
			Log.i(tag, msg);
	}
	public static void debug(String tag, String msg) {
		if (levelAll > levelDebug)
			Log.d(tag, msg);
	}
}
