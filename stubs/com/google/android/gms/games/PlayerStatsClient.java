/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PlayerStatsClient extends StandInClient {
    /** Each player's sessions: the activities its clients were made for, with when each began. */
    private static final Map<String, Map<Activity, Long>> SESSIONS = new HashMap<>();

    PlayerStatsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    static void startSession(String player, Activity activity) {
        SESSIONS.computeIfAbsent(player, k -> new HashMap<>()).putIfAbsent(activity, System.currentTimeMillis());
    }

    public Task<AnnotatedData<PlayerStats>> loadPlayerStats(boolean forceReload) {
        return call(() -> {
            Map<Activity, Long> sessions = SESSIONS.get(me);
            // Idle days count from the latest client made for the player, not server records.
            long idle = System.currentTimeMillis() - Collections.max(sessions.values());
            return new AnnotatedData<>(new PlayerStats(sessions.size(), (int) TimeUnit.MILLISECONDS.toDays(idle)));
        });
    }
}
