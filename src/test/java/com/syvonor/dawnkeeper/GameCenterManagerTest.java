/*
 * Exercises GameCenterManager over Robolectric's account manager. Without a Google account, a
 * user-initiated sign-in opens the account picker under request code 9001, GameHelper's
 * RC_RESOLVE; with an account, it connects directly. Requests to the games service are read back
 * as log lines under the Games tag, and native callbacks from NativeLib.calls.
 */
package com.syvonor.dawnkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;

import com.syvonor.dawnkeeper.gamecenter.GameCenterManager;
import com.syvonor.dawnkeeper.gamecenter.GameHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nativelib.NativeLib;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class GameCenterManagerTest extends GameTest {
	private GameCenterManager gameCenter;
	private String prefix;

	@Before
	public void setUp() {
		gameCenter = GameCenterManager.getInstance();
		// The game reports achievements as this prefix plus a string resource's name, and the
		// Games log shows that resource's value.
		prefix = activity.getString(R.string.gc_prefix);
	}

	private void signIn() {
		// With a Google account present, connect succeeds without opening the picker.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		gameCenter.beginUserInitiatedSignIn();
		idle();
	}

	private static List<String> gamesSent() {
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Games")) {
			sent.add(item.msg);
		}
		return sent;
	}

	@Test
	public void signInThroughTheAccountPickerThenOnStartConnectsByItselfUntilSignOut() {
		gameCenter.beginUserInitiatedSignIn();
		idle();
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(9001, picker.requestCode);
		assertEquals("android.accounts.ChooseTypeAndAccountActivity", picker.intent.getComponent().getClassName());

		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		// Forwarding RESULT_OK under 9001 makes GameHelper connect again, and now that the account
		// exists, the connect succeeds.
		activity.onActivityResult(9001, Activity.RESULT_OK, null);
		idle();
		assertEquals(Arrays.asList("onSignInSucceededNative()"), NativeLib.calls);
		assertTrue(gameCenter.isSignedIn());
		assertTrue(gameCenter.isAlreadySign());

		// After stop and start, onStart connects by itself and the player stays signed in.
		controller.pause().stop().restart().start();
		idle();
		assertTrue(gameCenter.isSignedIn());

		gameCenter.signOut();
		assertFalse(gameCenter.isSignedIn());
		// After signOut, a restart does not sign back in, so the manager remembers the sign-out.
		controller.pause().stop().restart().start();
		idle();
		assertFalse(gameCenter.isSignedIn());
	}

	@Test
	public void cancelledAccountPickerFailsTheSignInAndDebugLinesShowOnlyWhenEnabled() {
		String helperTag = GameHelper.class.getName();
		gameCenter.beginUserInitiatedSignIn();
		idle();
		// Debug logging is off by default, so nothing is logged under the helper's tag yet.
		assertTrue(ShadowLog.getLogsForTag(helperTag).isEmpty());
		gameCenter.enableDebugLog(true);
		activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("onSignInFailedNative()"), NativeLib.calls);
		assertTrue(gameCenter.hasSignInError());
		assertFalse(gameCenter.isAlreadySign());
		assertTrue(ShadowLog.getLogsForTag(helperTag).get(1).msg.startsWith("Giving up: "));
	}

	@Test
	public void alertsShowTheirTitleAndMessage() {
		gameCenter.showAlert("Saved", "Your game is saved.");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Saved", shadowOf(dialog).getTitle().toString());
		assertEquals("Your game is saved.", shadowOf(dialog).getMessage().toString());
		gameCenter.showAlert("Offline");
		assertEquals("Offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void achievementsSendOnlyTheIncrementAndRollBackAFailedReport() {
		String firstBlood = activity.getString(R.string.first_blood);
		gameCenter.reportAchievement(prefix + "first_blood", 40);
		// Before sign-in, a report sends nothing to the games service.
		assertTrue(gamesSent().isEmpty());

		signIn();
		gameCenter.reportAchievement(prefix + "first_blood", 40);
		idle();
		gameCenter.reportAchievement(prefix + "first_blood", 65);
		idle();
		gameCenter.reportAchievement(prefix + "first_blood", 65);
		gameCenter.reportAchievement(prefix + "no_such_achievement", 10);
		// Only the increment is sent: 40 sends 40, then 65 sends 65 − 40 = 25. Repeating 65 sends
		// nothing, and an unknown name sends nothing.
		assertEquals(Arrays.asList("incrementImmediate " + firstBlood + " 40", "incrementImmediate " + firstBlood + " 25"), gamesSent());

		gameCenter.reportAchievement(prefix + "first_blood", 80);
		gameCenter.signOut();
		idle();
		gameCenter.reconnectClient();
		idle();
		gameCenter.reportAchievement(prefix + "first_blood", 80);
		// The fourth message must again be an increment of 80 − 65 = 15. So the report at 80 that
		// failed around the sign-out did not leave 80 as the recorded progress.
		assertEquals("incrementImmediate " + firstBlood + " 15", gamesSent().get(3));

		gameCenter.showAchievementsBoard();
		// The achievements board opens under request code 5501, and the leaderboard (below) under
		// 5502.
		assertEquals(5501, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void scoresGoToTheDefaultLeaderboard() {
		signIn();
		gameCenter.submitScore("survival", 1234);
		// The "survival" argument is not the target; the score goes to the fixed leaderboard id.
		assertEquals(Arrays.asList("submitScoreImmediate YOUR_LEADERBOARD_ID 1234"), gamesSent());
		gameCenter.showLeaderboard();
		IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5502, board.requestCode);
		assertEquals("YOUR_LEADERBOARD_ID", board.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
	}
}
