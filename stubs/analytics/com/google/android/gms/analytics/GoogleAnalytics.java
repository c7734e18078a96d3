/*
 * Stand-in for Google Analytics (its collection service no longer runs): hits are queued and,
 * once a dispatch period has passed, written to the log with their tracking id, on the main
 * thread.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
	static final String TAG = "GAv4";
	private static GoogleAnalytics sInstance;

	private final Context mContext;
	private final Logger mLogger = new Logger();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mDispatch = this::dispatch;
	/**
	 * Queued hits live only in memory here and are lost with the process; Google Analytics stores
	 * them locally until they are sent.
	 */
	private final List<Map<String, String>> mQueue = new ArrayList<>();
	private int mDispatchPeriod = 1800;

	private GoogleAnalytics(Context context) {
		mContext = context;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * The tracking id is the ga_trackingId string of the tracker's XML resource.
	 */
	public Tracker newTracker(int xmlResId) {
		String trackingId = null;
		try (XmlResourceParser parser = mContext.getResources().getXml(xmlResId)) {
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
					trackingId = parser.nextText();
				}
			}
		} catch (Exception e) {
			mLogger.error("Cannot read the tracker's XML: " + e);
		}
		if (trackingId == null) {
			mLogger.error("No ga_trackingId in the tracker's XML");
		}
		return new Tracker(this, trackingId);
	}

	/**
	 * Zero or less: hits are never dispatched on their own.
	 */
	public synchronized void setLocalDispatchPeriod(int seconds) {
		mDispatchPeriod = seconds;
		schedule();
	}

	public Logger getLogger() {
		return mLogger;
	}

	synchronized void enqueue(Map<String, String> hit) {
		mQueue.add(hit);
		mLogger.verbose("Hit queued: " + hit);
		if (mQueue.size() == 1) {
			schedule();
		}
	}

	private void schedule() {
		mHandler.removeCallbacks(mDispatch);
		if (!mQueue.isEmpty() && mDispatchPeriod > 0) {
			mHandler.postDelayed(mDispatch, mDispatchPeriod * 1000L);
		}
	}

	private synchronized void dispatch() {
		for (Map<String, String> hit : mQueue) {
			Log.i(TAG, "Dispatched hit: " + hit);
		}
		mQueue.clear();
	}
}
