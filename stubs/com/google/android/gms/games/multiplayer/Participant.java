/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer;

/** A player in a match or room; the stand-in's participant id is the player's id. */
public class Participant {
    private final String participantId;

    public Participant(String participantId) {
        this.participantId = participantId;
    }

    public String getParticipantId() {
        return participantId;
    }

    /**
     * Gives the id; the library gives the display name.
     */
    public String getDisplayName() {
        return participantId;
    }
}
