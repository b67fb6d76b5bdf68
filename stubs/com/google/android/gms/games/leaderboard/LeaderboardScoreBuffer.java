/*
 * Plain stand-in for the Play Games services buffer of leaderboard entries, written from this
 * app's calls only; it is not that library's code.
 */
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {

    private final List<LeaderboardScore> mScores;

    public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        mScores = scores;
    }

    public int getCount() {
        return mScores.size();
    }

    public LeaderboardScore get(int position) {
        return mScores.get(position);
    }

    /** Frees the entries: the buffer is empty afterwards. */
    public void release() {
        mScores.clear();
    }
}
