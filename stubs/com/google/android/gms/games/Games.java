/*
 * Plain stand-in for the Play Games services entry point, written from this app's calls only; it
 * is not that library's code and reaches no server. Leaderboards and achievements are kept in
 * memory for the life of the process, for the one signed-in player.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Games {

    public static final Leaderboards Leaderboards = new Leaderboards();

    public static final class Achievements {

        /** Every achievement id unlocked in this process. */
        public static final Set<String> unlocked = Collections
                .synchronizedSet(new LinkedHashSet<String>());

        public static void unlock(GoogleApiClient apiClient, String id) {
            unlocked.add(id);
        }
    }
}
