/*
 * Stand-in for Google Analytics' tracker: the fields set on it go into every later hit.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
	private final GoogleAnalytics mAnalytics;
	private final Map<String, String> mFields = new LinkedHashMap<>();

	Tracker(GoogleAnalytics analytics, String trackingId) {
		mAnalytics = analytics;
		mFields.put("&tid", trackingId);
	}

	public synchronized void set(String key, String value) {
		mFields.put(key, value);
	}

	public void setScreenName(String screenName) {
		set("&cd", screenName);
	}

	/**
	 * Google Analytics also adds client id and app fields; this stub adds none.
	 */
	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new LinkedHashMap<>(mFields);
		hit.putAll(params);
		mAnalytics.enqueue(hit);
	}
}
