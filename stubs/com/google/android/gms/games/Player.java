/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games;

/** A player; the stand-in's player id and display name are the account's name. */
public class Player {
    private final String playerId;

    public Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * Same as the player id here, unlike Play Games.
     */
    public String getDisplayName() {
        return playerId;
    }
}
