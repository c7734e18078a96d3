/*
 * Wraps GameHelper to give the game Google Play Games sign-in, achievements and the leaderboard,
 * as a singleton holding one activity. Sign-in results go to native callbacks and are stored as a
 * preference flag. onStart and onStop reach the helper only while that flag is set, so the helper
 * connects on start only after an earlier success. onCreate must run before methods that use
 * mHelper without a null check. Achievement percentages are cached in the "Achievements"
 * preferences, so only the difference since the last report is sent as an increment.
 */
package com.syvonor.dawnkeeper.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements.UpdateAchievementResult;
import com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult;
import com.syvonor.dawnkeeper.R;
import com.syvonor.dawnkeeper.Util;

import org.cocos2dx.lib.Cocos2dxHelper;

public class GameCenterManager implements GameHelper.GameHelperListener {
	
	private static final String TAG = GameCenterManager.class.getName();
	
	private static final String IS_SIGNED = "isSigned"; 

	private static GameCenterManager mInstance = null;
	
	private GameHelper mHelper;
	private Activity mActivity;
	
	/**
	 * Bit flags for the helper's clients: CLIENT_ALL is 1|2|4 = 7.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;
	public static final int CLIENT_ALL = 7;

	/**
	 * This value is read only when getGameHelper first builds the helper, so changing it later
	 * does not affect an existing helper.
	 */
	protected int mRequestedClients = CLIENT_GAMES;
	
	protected boolean mDebugLog = false;
	
	public static GameCenterManager getInstance() {
	      return getInstance(Cocos2dxHelper.getActivity());
	}
	
	/**
	 * The activity argument matters only on the first call; later calls return the instance bound
	 * to the first activity.
	 */
	public static GameCenterManager getInstance(Activity act) {
	      if (mInstance == null) {
	          mInstance = new GameCenterManager(act);
	      }

	      return mInstance;
	}
	
	private GameCenterManager(Activity act) {
		mActivity = act;
	}
	
	/**
	 * Applying mDebugLog here carries over any enableDebugLog call made before the helper existed.
	 */
	public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(mActivity, mRequestedClients);
            mHelper.enableDebugLog(mDebugLog);
        }
        return mHelper;
    }

	@Override
	public void onSignInFailed() {
		onSignInFailedNative();
	}

	@Override
	public void onSignInSucceeded() {
		onSignInSucceededNative();
		// The flag goes into this Activity's own preferences; signOut sets it back to false.
		SharedPreferences pref = mActivity.getPreferences(Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean(IS_SIGNED, true);
        edit.commit();
	}
	
	/**
	 * setup registers this object as the listener whose callbacks store the sign-in flag. The null
	 * check makes repeated calls do nothing.
	 */
	public void onCreate() {
		if (mHelper == null) {
			mHelper = getGameHelper();
			mHelper.setup(this);
		} 
	}
	
	public void onStart() {
		if (mHelper != null && isAlreadySign()) {
			mHelper.onStart(mActivity);
		} 
	}
	
	public void onStop() {
		if (mHelper != null && isAlreadySign()) {
			mHelper.onStop();
		}
	}
	
	public void onActivityResult(int request, int response, Intent data) {
		if (mHelper != null) {
			mHelper.onActivityResult(request, response, data);
		}
	}
	
	public void beginUserInitiatedSignIn() {
		if (mHelper != null) {
			mHelper.beginUserInitiatedSignIn();
		}
	}
	
	/**
	 * This reads the stored flag, not the live connection; isSignedIn asks the helper.
	 */
	public boolean isAlreadySign() {
		if (mActivity != null) {
			return mActivity.getPreferences(Context.MODE_PRIVATE).getBoolean(IS_SIGNED, false);
		}
		return false;
	}

	public boolean isSignedIn() {
		return mHelper != null ? mHelper.isSignedIn() : false;
	}
	
	/**
	 * signOut through getApiClient dereference mHelper directly, so they need onCreate or
	 * getGameHelper to have run first.
	 */
	public void signOut() {
		mHelper.signOut();
		mActivity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean(IS_SIGNED, false).commit();
	}
	
	public void reconnectClient() {
		mHelper.reconnectClient();
	}
	
	public boolean hasSignInError() {
		return mHelper.hasSignInError();
	}
	
	public GameHelper.SignInFailureReason getSignInError() {
		return mHelper.getSignInError();
	}
	
	public void showAlert(String message) {
		mHelper.makeSimpleDialog(message).show();
	}
	
	public void showAlert(String title, String message) {
		mHelper.makeSimpleDialog(title, message).show();
	}
	
	public GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}
	
	/**
	 * The value is kept so that a helper created later picks it up.
	 */
	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
		if (mHelper != null) {
			mHelper.enableDebugLog(enabled);
		}
	}
	
	public native void onSignInFailedNative();
	public native void onSignInSucceededNative();
	
	//
	// GAME CENTER ACHIEVEMENT
	//
	
	private static final int ACHIEVEMENTS_REQUEST_ID = 5501;
	
	/**
	 * Reports the given achievement.
	 *
	 * @param fullAchievementName the prefixed name of the achievement to report.
	 */
	public void reportAchievement(final String fullAchievementName, int percentComplete) {
	  // Example: stored 40 and percentComplete 60 give an increment of 20. A stored 60 gives 0,
	  // and the method returns.
	  if (!getApiClient().isConnected()) {
	    return;
	  }
	  final int  increment = getIncrementForAchievement(fullAchievementName, percentComplete);
	  if (increment <= 0) {
	    // Nothing new to report.
	    return;
	  }
	  // The new percentage is saved before the request completes, so a repeated report of the same
	  // value sends nothing while the first one is in flight.
	  updateAchievementProgress(fullAchievementName, percentComplete);
	  String prefix = Util.getInstance().getStringResource(mActivity.getApplicationContext(), R.string.gc_prefix);
	  // replaceFirst treats the prefix as a regular expression. The rest of the name is then
	  // looked up as a string resource holding the Play Games achievement ID.
	  String shortAchieveName = fullAchievementName.replaceFirst(prefix, "");
	  final String achieveID = Util.getInstance().getStringResource(mActivity.getApplicationContext(), shortAchieveName);
	  if (achieveID.isEmpty()) {
		  Log.v(TAG, "Achievement not found: " + fullAchievementName);
		  return;
	  }
	  PendingResult<UpdateAchievementResult> result = 
			  Games.Achievements.incrementImmediate(getApiClient(), achieveID, increment);
	  result.setResultCallback(new ResultCallback<UpdateAchievementResult>() {
		  @Override
	      public void onResult(UpdateAchievementResult updateAchievementResult) {
			int status = updateAchievementResult.getStatus().getStatusCode();
			// An unlock result also counts as success, since the increment was applied.
			if (status == GamesStatusCodes.STATUS_OK || status == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED) {
	          // successfully submitted
			  return;
	        } else {
	          // This rolls the cached value back so a later report resends the same steps. For
	          // example, a failed increment of 20 from 60 leaves 40.
	          discardAchievementIncrement(fullAchievementName, increment);
	        }
	      }
	  });
	  return;
	}
	
	public void showAchievementsBoard() {
	  if (!getApiClient().isConnected()) {
	    return;
	  }
	  // The request code lets onActivityResult tell this screen's result apart.
	  mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), ACHIEVEMENTS_REQUEST_ID);
	  return;
	}
	
	/**
	 * Updates the progress of the completion for a given achievement.
	 *
	 * @param achievementID The achievement to update
	 * @param progress      The accumulated progress of the achievement.
	 */
	private void updateAchievementProgress(String achievementID, int progress) {
	  // The value is stored under the full prefixed name as the last reported percentage, in a
	  // preferences file separate from the activity's own.
	  SharedPreferences prefs = mActivity.getSharedPreferences("Achievements", Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = prefs.edit();

	  editor.putInt(achievementID, progress);
	  editor.commit();
	}
	
	/**
	 * Decrease increment number to report for a given achievement after a failed report.
	 *
	 * @param achievementID The achievement to update
	 * @param progressIncrement The accumulated progress of the achievement increment
	 */

	private void discardAchievementIncrement(String achievementID, int progressIncrement) {
	  SharedPreferences prefs = mActivity.getSharedPreferences("Achievements", Context.MODE_PRIVATE);
	  int progress = prefs.getInt(achievementID, 0);
	  SharedPreferences.Editor editor = prefs.edit();
	  // Clamped at 0 so the cache never holds a negative percentage.
	  editor.putInt(achievementID, Math.max(progress - progressIncrement, 0));
	  editor.commit();
	}
	
	/**
	 * Returns the number of increments for an achievement.
	 *
	 * @param achievementID The achievement to update
	 */

	private int getIncrementForAchievement(String achievementID, int progress) {
	  SharedPreferences prefs = mActivity.getSharedPreferences("Achievements", Context.MODE_PRIVATE);
	  int oldProgress = prefs.getInt(achievementID, 0);
	  // The result is negative when the game reports less than the cached value, and
	  // reportAchievement sends nothing for that.
	  return progress - oldProgress;
	}
	
	//
	// GAME CENTER LEADERBOARD
	//
	
	private static final int LEADERBOARD_REQUEST_ID = 5502;
	
	/**
	 * Reports the given score to the default leaderboard.
	 */
	public void submitScore(final String leaderboardName, final long score) {
	  if (!getApiClient().isConnected()) {
	    return;
	  }
	  // The ID always comes from the leaderboard_default resource. leaderboardName is used only in
	  // the log and in the failure handler.
	  final String leaderboardID = Util.getInstance().getStringResource(mActivity.getApplicationContext(), R.string.leaderboard_default); 
	  if (leaderboardID.isEmpty()) {
		  Log.v(TAG, "Leaderboard not found: " + leaderboardName);
		  return;
	  }
      PendingResult<SubmitScoreResult> submitResult = 
    		  Games.Leaderboards.submitScoreImmediate(getApiClient(), leaderboardID, score);
      submitResult.setResultCallback(new ResultCallback<SubmitScoreResult>() {
        @Override
        public void onResult(SubmitScoreResult submitScoreResult) {
          int status = submitScoreResult.getStatus().getStatusCode();
          // Unlike achievements, only STATUS_OK is treated as success here. Any other status
          // passes the name and score on.
          if (status == GamesStatusCodes.STATUS_OK) {
            // successfully submitted
        	  return;
          } else {
            markScoreUnsubmitted(leaderboardName, score);
          }
        }
      });
      return;
	}
	
	public void showLeaderboard() {
	  if (!getApiClient().isConnected()) {
	    return;
	  }
	  final String leaderboardID = Util.getInstance().getStringResource(mActivity.getApplicationContext(), R.string.leaderboard_default);
	  // The same default leaderboard resource as submitScore is shown here.
	  Intent leaderboardIntent = Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardID);
	  mActivity.startActivityForResult(leaderboardIntent, LEADERBOARD_REQUEST_ID);
	}

	private void markScoreUnsubmitted(String leaderboardID, long score) {
		return;		
	}
	
	
}
