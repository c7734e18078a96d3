/*
 * Stand-in for Play Games leaderboards: scores are logged, not kept.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

public class Leaderboards {
	private static final String TAG = "Games";

	public interface SubmitScoreResult extends Result {
	}

	/**
	 * Only logs the score and sends nothing, unlike Play Games, which submits it to its server.
	 */
	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		Log.i(TAG, "submitScoreImmediate " + leaderboardId + " " + score);
		return new PendingResult<>(() -> Games.status(client, GamesStatusCodes.STATUS_OK)::getStatus);
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
				.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
	}
}
