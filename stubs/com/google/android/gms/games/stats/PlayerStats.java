/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.stats;

public class PlayerStats {
    private final int numberOfSessions;
    private final int daysSinceLastPlayed;

    public PlayerStats(int numberOfSessions, int daysSinceLastPlayed) {
        this.numberOfSessions = numberOfSessions;
        this.daysSinceLastPlayed = daysSinceLastPlayed;
    }

    public int getNumberOfSessions() {
        return numberOfSessions;
    }

    public int getDaysSinceLastPlayed() {
        return daysSinceLastPlayed;
    }
}
