/*
 * Static wrappers that native code calls to send Google Analytics hits through a single tracker
 * configured from the gai_tracker XML resource. The tracker is built when the class initializes,
 * so Cocos2dxHelper.getActivity() must already return the activity by then. Screen names and raw
 * fields set here stay on the tracker and shape later hits.
 */
package com.syvonor.dawnkeeper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger.LogLevel;
import com.google.android.gms.analytics.Tracker;

import org.cocos2dx.lib.Cocos2dxHelper;

public class GoogleAnalyticsBridge {
	private static final String TAG = GoogleAnalyticsBridge.class.getName();

	static Tracker sTracker = GoogleAnalytics.getInstance(Cocos2dxHelper.getActivity()).newTracker(R.xml.gai_tracker);
	
	public static void setDispatchInterval(int secInterval) {
		// Period in seconds between batched dispatches of queued hits.
		GoogleAnalytics.getInstance(Cocos2dxHelper.getActivity()).setLocalDispatchPeriod(secInterval);
	}

	public static void setLoggingEnabled(boolean enabled) {
		// true gives verbose logging; false keeps errors only.
		GoogleAnalytics.getInstance(Cocos2dxHelper.getActivity()).getLogger().setLogLevel(enabled ? LogLevel.VERBOSE : LogLevel.ERROR);
	}

	public static void startSession() {
		// setNewSession marks this app-view hit as the start of a new session.
		sTracker.send(new HitBuilders.AppViewBuilder().setNewSession().build());
	}

	/**
	 * Sends nothing.
	 */
	public static void stopSession() {
	}

	public static void sendEvent(String category, String action, String label, long value) {
		sTracker.send(new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction(action)
			.setLabel(label)
			.setValue(value)
			.build());
	}

	public static void setScreen(String screenName) {
		// The screen name stays on the tracker, so it applies to this hit and to every later hit
		// until it is changed.
		sTracker.setScreenName(screenName);
		sTracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public static void sendTiming(String category, long value, String name, String label) {
		sTracker.send(new HitBuilders.TimingBuilder()
			.setCategory(category)
			.setValue(value)
			.setVariable(name)
			.setLabel(label)
			.build());
	}
	
	/**
	 * The value stays on the tracker and is attached to later hits.
	 */
	public static void set(String key, String value) {
		sTracker.set(key, value);
	}
}
