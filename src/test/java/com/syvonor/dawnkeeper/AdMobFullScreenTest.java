/*
 * Checks the full-screen ad wrapper against the callbacks recorded in NativeLib.calls. An ad
 * requested with cache is not ready until idle runs the posted load, and with no active network
 * the load reports failure instead. The last test drives the same path through GameActivity and
 * expects no dialog until the ad has loaded.
 */
package com.syvonor.dawnkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Arrays;

import nativelib.NativeLib;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdMobFullScreenTest extends GameTest {
	@Test
	public void interstitialLoadsIsReadyAndShows() {
		AdMobFullScreen.createNew();
		AdMobFullScreen.cache();
		assertFalse(AdMobFullScreen.isReady());
		idle();
		assertEquals(Arrays.asList("onAdLoaded() isReady=true"), NativeLib.calls);
		assertTrue(AdMobFullScreen.isReady());

		// Caching again drops the loaded ad, so isReady is false until idle completes the next
		// load.
		AdMobFullScreen.cache();
		assertFalse(AdMobFullScreen.isReady());
		idle();
		AdMobFullScreen.show();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutNetworkTheInterstitialFailsToLoad() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AdMobFullScreen.createNew();
		AdMobFullScreen.cache();
		idle();
		assertEquals(Arrays.asList("onAdFailedToLoad()"), NativeLib.calls);
		assertFalse(AdMobFullScreen.isReady());
	}

	@Test
	public void gameActivityShowsItsInterstitialOnlyOnceLoaded() {
		activity.createFullScreenAdmob();
		activity.displayInterstitial();
		assertNull(ShadowDialog.getLatestDialog());
		idle();
		activity.displayInterstitial();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
