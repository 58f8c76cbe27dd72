/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;

/** A turn-based match as one participant sees it. */
public class TurnBasedMatch extends AbstractSafeParcelable {
    public static final int MATCH_STATUS_AUTO_MATCHING = 0;
    public static final int MATCH_STATUS_ACTIVE = 1;
    /**
     * The library also has expired and canceled match statuses; this stub has neither.
     */
    public static final int MATCH_STATUS_COMPLETE = 2;
    public static final int MATCH_TURN_STATUS_INVITED = 0;
    public static final int MATCH_TURN_STATUS_MY_TURN = 1;
    public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
    public static final int MATCH_TURN_STATUS_COMPLETE = 3;

    private final String matchId;
    private final int status;
    private final int turnStatus;
    private final String creatorId;
    private final String pendingParticipantId;
    private final ArrayList<String> participantIds;
    private final byte[] data;

    public TurnBasedMatch(String matchId, int status, int turnStatus, String creatorId, String pendingParticipantId,
                          ArrayList<String> participantIds, byte[] data) {
        this.matchId = matchId;
        this.status = status;
        this.turnStatus = turnStatus;
        this.creatorId = creatorId;
        this.pendingParticipantId = pendingParticipantId;
        this.participantIds = participantIds;
        this.data = data;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getStatus() {
        return status;
    }

    public int getTurnStatus() {
        return turnStatus;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getPendingParticipantId() {
        return pendingParticipantId;
    }

    public ArrayList<String> getParticipantIds() {
        return participantIds;
    }

    public byte[] getData() {
        return data;
    }
}
