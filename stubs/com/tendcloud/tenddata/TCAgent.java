package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, which no registry here serves: it sends nothing and only logs
 * the calls the app makes.
 */
public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void setReportUncaughtExceptions(boolean report) {
		Log.d(TAG, "report uncaught exceptions " + report);
	}

	public static void onEvent(Context context, String id, String label) {
		Log.d(TAG, "event " + id + " " + label);
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "resume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "pause " + activity.getLocalClassName());
	}
}
