/*
 * Checks that GoogleAnalyticsBridge queues hits and dispatches them only once the dispatch
 * interval has elapsed. Both queued and dispatched hits are read from log lines under the GAv4
 * tag.
 */
package com.syvonor.dawnkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GoogleAnalyticsBridgeTest extends GameTest {
	private static List<String> dispatched() {
		List<String> hits = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
			// Dispatched hits are logged with this prefix, and stripping it leaves the hit's field
			// map for comparison.
			if (item.msg.startsWith("Dispatched hit: ")) {
				hits.add(item.msg.substring("Dispatched hit: ".length()));
			}
		}
		return hits;
	}

	@Test
	public void hitsCarryTheTrackersFieldsAndAreDispatchedAfterThePeriod() {
		GoogleAnalyticsBridge.setDispatchInterval(10);
		GoogleAnalyticsBridge.setLoggingEnabled(true);
		GoogleAnalyticsBridge.startSession();
		GoogleAnalyticsBridge.sendEvent("ui", "tap", "play", 3);
		GoogleAnalyticsBridge.setScreen("Shop");
		GoogleAnalyticsBridge.set("&cd1", "knight");
		GoogleAnalyticsBridge.sendTiming("load", 1200, "level", "1");

		// After 9 of the 10 seconds, four lines have been logged under GAv4 and none of them is a
		// dispatch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertTrue(dispatched().isEmpty());
		assertEquals(4, ShadowLog.getLogsForTag("GAv4").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// startSession produced a screenview with &sc=start. setScreen stores &cd=Shop on the
		// tracker and sends its own screenview. &cd1, set after that, appears only in the timing
		// hit, so tracker fields carry into every later hit.
		assertEquals(List.of(
				"{&tid=YOUR_GA_TRACKING_ID, &t=screenview, &sc=start}",
				"{&tid=YOUR_GA_TRACKING_ID, &t=event, &ec=ui, &ea=tap, &el=play, &ev=3}",
				"{&tid=YOUR_GA_TRACKING_ID, &cd=Shop, &t=screenview}",
				"{&tid=YOUR_GA_TRACKING_ID, &cd=Shop, &cd1=knight, &t=timing, &utc=load, &utt=1200, &utv=level, &utl=1}"),
				dispatched());
	}
}
