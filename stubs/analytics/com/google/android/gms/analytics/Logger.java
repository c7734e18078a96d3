/*
 * Stand-in for Google Analytics' logger: its level decides which of the stand-in's own lines
 * are logged.
 */
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {
	public static class LogLevel {
		public static final int VERBOSE = 0;
		/**
		 * Google Analytics also has INFO, 1, which this stub lacks.
		 */
		public static final int WARNING = 2;
		public static final int ERROR = 3;
	}

	private int mLogLevel = LogLevel.WARNING;

	public void setLogLevel(int level) {
		mLogLevel = level;
	}

	void verbose(String message) {
		if (mLogLevel <= LogLevel.VERBOSE) {
			Log.v(GoogleAnalytics.TAG, message);
		}
	}

	void error(String message) {
		if (mLogLevel <= LogLevel.ERROR) {
			Log.e(GoogleAnalytics.TAG, message);
		}
	}
}
