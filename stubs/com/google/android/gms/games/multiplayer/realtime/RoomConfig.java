/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class RoomConfig {
    private final RoomUpdateCallback roomUpdateCallback;
    private RoomStatusUpdateCallback roomStatusUpdateCallback;
    private OnRealTimeMessageReceivedListener onMessageReceivedListener;
    private Bundle autoMatchCriteria;
    private String invitationId;
    private final ArrayList<String> invitedPlayerIds = new ArrayList<>();

    private RoomConfig(RoomUpdateCallback roomUpdateCallback) {
        this.roomUpdateCallback = roomUpdateCallback;
    }

    public static Builder builder(RoomUpdateCallback roomUpdateCallback) {
        return new Builder(new RoomConfig(roomUpdateCallback));
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateCallback getRoomUpdateCallback() {
        return roomUpdateCallback;
    }

    public RoomStatusUpdateCallback getRoomStatusUpdateCallback() {
        return roomStatusUpdateCallback;
    }

    public OnRealTimeMessageReceivedListener getOnMessageReceivedListener() {
        return onMessageReceivedListener;
    }

    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public String[] getInvitedPlayerIds() {
        return invitedPlayerIds.toArray(new String[0]);
    }

    public static final class Builder {
        private final RoomConfig config;

        private Builder(RoomConfig config) {
            this.config = config;
        }

        public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener listener) {
            config.onMessageReceivedListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback callback) {
            config.roomStatusUpdateCallback = callback;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            config.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            config.invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            config.invitationId = invitationId;
            return this;
        }

        /**
         * Hands back the very object this Builder keeps writing to, so setter calls made after
         * build() still change that config; the library's build() makes a new config instead.
         */
        public RoomConfig build() {
            return config;
        }
    }
}
