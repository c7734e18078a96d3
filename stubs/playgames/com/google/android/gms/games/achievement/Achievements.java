/*
 * Stand-in for Play Games achievements: the steps sent to each are added up, and an achievement
 * unlocks at 100 steps.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Achievements {
	private static final String TAG = "Games";
	private final Map<String, Integer> mSteps = new HashMap<>();

	public interface UpdateAchievementResult extends Result {
	}

	public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
		Log.i(TAG, "incrementImmediate " + id + " " + numSteps);
		return new PendingResult<>(() -> {
			int status = GamesStatusCodes.STATUS_OK;
			// Every achievement unlocks at 100 summed steps here, while in Play Games the step
			// total is set per achievement.
			if (client.isConnected() && mSteps.merge(id, numSteps, Integer::sum) >= 100) {
				status = GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED;
			}
			return Games.status(client, status)::getStatus;
		});
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
