/*
 * Plain stand-in for the Play Games services leaderboards, written from this app's calls only;
 * it is not that library's code and reaches no server. Every submitted score is kept in memory,
 * with its time, per leaderboard id, for the one signed-in player; a load answers with that
 * player's best score within the time span asked (the last day, the last seven days or all time).
 */
package com.google.android.gms.games.leaderboard;

import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {

    public interface LoadScoresResult {
        Status getStatus();

        LeaderboardScoreBuffer getScores();
    }

    public interface LoadPlayerScoreResult {
        Status getStatus();

        LeaderboardScore getScore();
    }

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String PLAYER = "You";
    private static final Status OK = new Status(GamesStatusCodes.STATUS_OK);

    /** Per leaderboard id, each submitted score as {score, elapsedRealtime in ms}. */
    private final Map<String, List<long[]>> mSubmitted = new HashMap<String, List<long[]>>();

    public synchronized void submitScore(GoogleApiClient apiClient, String leaderboardId,
            long score) {
        List<long[]> scores = mSubmitted.get(leaderboardId);
        if (scores == null) {
            scores = new ArrayList<long[]>();
            mSubmitted.put(leaderboardId, scores);
        }
        scores.add(new long[] { score, SystemClock.elapsedRealtime() });
    }

    /** The player's best score submitted within the span, or null when there is none. */
    private synchronized LeaderboardScore best(String leaderboardId, int timeSpan) {
        long now = SystemClock.elapsedRealtime();
        long since = Long.MIN_VALUE;
        if (timeSpan == LeaderboardVariant.TIME_SPAN_DAILY) {
            since = now - DAY;
        } else if (timeSpan == LeaderboardVariant.TIME_SPAN_WEEKLY) {
            since = now - 7 * DAY;
        }
        Long best = null;
        List<long[]> scores = mSubmitted.get(leaderboardId);
        if (scores != null) {
            for (long[] entry : scores) {
                if (entry[1] > since && (best == null || entry[0] > best)) {
                    best = entry[0];
                }
            }
        }
        return best == null ? null : new LeaderboardScore(1, best, PLAYER);
    }

    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient apiClient,
            String leaderboardId, int timeSpan, int collection, int maxResults) {
        final List<LeaderboardScore> rows = new ArrayList<LeaderboardScore>();
        LeaderboardScore score = best(leaderboardId, timeSpan);
        if (score != null && maxResults > 0) {
            rows.add(score);
        }
        return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
            public Status getStatus() {
                return OK;
            }

            public LeaderboardScoreBuffer getScores() {
                return new LeaderboardScoreBuffer(rows);
            }
        });
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient apiClient, String leaderboardId, int timeSpan, int collection) {
        final LeaderboardScore score = best(leaderboardId, timeSpan);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            public Status getStatus() {
                return OK;
            }

            public LeaderboardScore getScore() {
                return score;
            }
        });
    }
}
