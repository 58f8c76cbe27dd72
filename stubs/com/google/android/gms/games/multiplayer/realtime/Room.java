/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;

/** A real-time room as it stood when a callback was made. */
public class Room {
    public static final int ROOM_STATUS_INVITING = 0;
    public static final int ROOM_STATUS_AUTO_MATCHING = 1;
    public static final int ROOM_STATUS_CONNECTING = 2;
    public static final int ROOM_STATUS_ACTIVE = 3;

    private final String roomId;
    private final String creatorId;
    private final int status;
    private final ArrayList<String> participantIds;

    public Room(String roomId, String creatorId, int status, ArrayList<String> participantIds) {
        this.roomId = roomId;
        this.creatorId = creatorId;
        this.status = status;
        this.participantIds = participantIds;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getParticipantIds() {
        return participantIds;
    }
}
