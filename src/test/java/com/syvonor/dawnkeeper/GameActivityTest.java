/*
 * Tests GameActivity as GameTest creates it. The engine's layout is the first child of the content
 * view, and the AdMob banner is expected as that layout's second child. Banner events are read
 * back from log lines under the AdView tag, joined with semicolons, so one string comparison
 * checks a whole lifecycle sequence.
 */
package com.syvonor.dawnkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.wenbin.ChartboostX.ChartboostXBridge;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GameActivityTest extends GameTest {
	private ViewGroup engineLayout() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private String adViewLog() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
			log.append(item.msg).append(';');
		}
		return log.toString();
	}

	@Test
	public void startShowsTheEngineViewSetsUpChartboostAndStopsNotifications() {
		assertTrue(engineLayout().getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(activity, Cocos2dxHelper.getActivity());
		assertNotNull(ChartboostXBridge.s_chartBoost);
		assertTrue(GameActivity.appIsActive);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// An empty list of scheduled alarms after start is how this test sees that notifications
		// were stopped.
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void backKeyFinishesWhenChartboostShowsNoAd() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerSitsAtTheBottomCentreHidesShowsAgainAndFollowsTheLifecycle() {
		GameActivity.displayAdmobSmallBanner();
		idle();
		// The two children are the engine view and the banner, and the banner appears only after
		// idle runs the posted work.
		assertEquals(2, engineLayout().getChildCount());
		AdView banner = (AdView) engineLayout().getChildAt(1);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals("banner loaded;", adViewLog());

		GameActivity.hideAdmobBanner();
		assertEquals(View.GONE, banner.getVisibility());
		GameActivity.displayAdmobSmallBanner();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Showing the banner again only makes the existing AdView visible; no second one is added.
		assertEquals(2, engineLayout().getChildCount());

		controller.pause().resume().pause().stop().destroy();
		// Stop logs nothing, so the five lifecycle steps produce four entries after "banner
		// loaded", ending with destroyed.
		assertEquals("banner loaded;paused;resumed;paused;destroyed;", adViewLog());
	}
}
