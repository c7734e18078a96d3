/*
 * Stand-in for the Play Games API (sign-in services are not rebuilt): achievements and
 * leaderboards answered in memory. A call fails once the client is no longer connected.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();

	public static PendingResult<Status> signOut(GoogleApiClient client) {
		return new PendingResult<>(() -> status(client, GamesStatusCodes.STATUS_OK));
	}

	/**
	 * Helper that Play Games lacks; a disconnected client yields reconnect-required here, where
	 * Play Games throws instead.
	 */
	public static Status status(GoogleApiClient client, int statusWhenConnected) {
		return new Status(client.isConnected() ? statusWhenConnected : GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED);
	}
}
