/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.leaderboard;

public class Leaderboard {
    private final String leaderboardId;

    public Leaderboard(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    /**
     * Gives the id; the library gives the display name.
     */
    public String getDisplayName() {
        return leaderboardId;
    }
}
