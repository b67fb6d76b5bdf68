/*
 * Plain stand-in for a Play Games services leaderboard entry, written from this app's calls
 * only; it is not that library's code.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {

    private final long mRank;
    private final long mRawScore;
    private final String mScoreHolderDisplayName;

    public LeaderboardScore(long rank, long rawScore, String scoreHolderDisplayName) {
        mRank = rank;
        mRawScore = rawScore;
        mScoreHolderDisplayName = scoreHolderDisplayName;
    }

    public long getRank() {
        return mRank;
    }

    public long getRawScore() {
        return mRawScore;
    }

    public String getDisplayScore() {
        return String.valueOf(mRawScore);
    }

    public String getScoreHolderDisplayName() {
        return mScoreHolderDisplayName;
    }
}
