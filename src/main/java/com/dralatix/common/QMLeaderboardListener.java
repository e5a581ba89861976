package com.dralatix.common;

/**
 * Asked by the leaderboard fragments for the board, whole or narrowed by a search.
 */
public interface QMLeaderboardListener {

	void onRetrieveData();

	void onRetrieveData(String criteria);
}
