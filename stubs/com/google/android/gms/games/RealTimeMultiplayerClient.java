/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Calls the callbacks of the RoomConfig that each player came in with, in the order the service does. */
public class RealTimeMultiplayerClient extends StandInClient {
    private static final Map<String, RoomState> ROOMS = new LinkedHashMap<>();
    private static int lastToken;

    /** A room as the server keeps it. */
    private static class RoomState {
        final String id = newId("room");
        final String creatorId;
        final ArrayList<String> players = new ArrayList<>();
        final List<String> invited = new ArrayList<>();
        final Map<String, RoomConfig> configs = new HashMap<>();
        int openSeats;
        int status;

        RoomState(String creatorId) {
            this.creatorId = creatorId;
        }

        Room view() {
            ArrayList<String> participants = new ArrayList<>(players);
            participants.addAll(invited);
            return new Room(id, creatorId, status, participants);
        }

        RoomStatusUpdateCallback status(String player) {
            return configs.get(player).getRoomStatusUpdateCallback();
        }
    }

    RealTimeMultiplayerClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    /**
     * The three arguments are ignored in this stub, which returns only a bare intent; the real
     * client uses them to limit how many opponents the selection screen lets the user pick and
     * whether it offers auto-matching.
     */
    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return screen("SELECT_REAL_TIME_OPPONENTS");
    }

    /**
     * Both arguments are ignored here, so the intent names neither the room nor a start threshold;
     * the real client builds a waiting-room screen for the given room that lets play start once
     * that many participants have connected.
     */
    public Task<Intent> getWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return screen("SHOW_WAITING_ROOM");
    }

    /** A new room; an auto-match create fills another player's open seat instead. A room with no seat to fill fails. */
    public Task<Void> create(RoomConfig config) {
        // Every room callback below runs synchronously inside this call, before the task is
        // returned; the real service reaches the server first and calls them later.
        return call(() -> {
            int seats = autoMatchSeats(config.getAutoMatchCriteria());
            List<String> invited = Arrays.asList(config.getInvitedPlayerIds());
            for (RoomState room : ROOMS.values()) {
                if (seats > 0 && room.openSeats > 0 && !room.players.contains(me)) {
                    room.openSeats--;
                    config.getRoomUpdateCallback().onRoomCreated(0, enter(room, config));
                    connectIfFull(room);
                    return null;
                }
            }
            if (seats == 0 && invited.isEmpty()) {
                config.getRoomUpdateCallback().onRoomCreated(STATUS_FAILED, null);
                return null;
            }
            RoomState room = new RoomState(me);
            room.players.add(me);
            room.invited.addAll(invited);
            room.configs.put(me, config);
            room.openSeats = seats;
            room.status = seats > 0 ? Room.ROOM_STATUS_AUTO_MATCHING : Room.ROOM_STATUS_INVITING;
            ROOMS.put(room.id, room);
            config.getRoomUpdateCallback().onRoomCreated(0, room.view());
            if (seats > 0) {
                config.getRoomStatusUpdateCallback().onRoomAutoMatching(room.view());
            }
            if (!invited.isEmpty()) {
                config.getRoomStatusUpdateCallback().onPeerInvitedToRoom(room.view(), invited);
            }
            for (String player : invited) {
                InvitationsClient.invite(player, new Invitation(room.id, Invitation.INVITATION_TYPE_REAL_TIME, new Participant(me)));
            }
            return null;
        });
    }

    /** Joins the room of the invitation to accept. */
    public Task<Void> join(RoomConfig config) {
        return call(() -> {
            RoomState room = ROOMS.get(config.getInvitationId());
            if (room == null || !room.invited.remove(me)) {
                config.getRoomUpdateCallback().onJoinedRoom(STATUS_FAILED, null);
                return null;
            }
            InvitationsClient.answer(me, room.id);
            Room joined = enter(room, config);
            config.getRoomUpdateCallback().onJoinedRoom(0, joined);
            config.getRoomStatusUpdateCallback().onRoomConnecting(joined);
            connectIfFull(room);
            return null;
        });
    }

    /** Puts the player in the room and tells the others. */
    private Room enter(RoomState room, RoomConfig config) {
        room.players.add(me);
        room.configs.put(me, config);
        room.status = Room.ROOM_STATUS_CONNECTING;
        for (String player : room.players) {
            if (!player.equals(me)) {
                room.status(player).onPeerJoined(room.view(), Collections.singletonList(me));
            }
        }
        return room.view();
    }

    /** Once every seat is filled, connects each participant to the others. */
    private static void connectIfFull(RoomState room) {
        if (room.openSeats > 0 || !room.invited.isEmpty()) {
            return;
        }
        room.status = Room.ROOM_STATUS_ACTIVE;
        for (String player : room.players) {
            List<String> peers = new ArrayList<>(room.players);
            peers.remove(player);
            RoomStatusUpdateCallback status = room.status(player);
            status.onPeersConnected(room.view(), peers);
            for (String peer : peers) {
                status.onP2PConnected(peer);
            }
            status.onConnectedToRoom(room.view());
            room.configs.get(player).getRoomUpdateCallback().onRoomConnected(0, room.view());
        }
    }

    public Task<Void> leave(RoomConfig config, String roomId) {
        return call(() -> {
            RoomState room = ROOMS.get(roomId);
            if (room == null || !room.players.remove(me)) {
                config.getRoomUpdateCallback().onLeftRoom(STATUS_FAILED, roomId);
                return null;
            }
            room.configs.remove(me);
            config.getRoomUpdateCallback().onLeftRoom(0, roomId);
            config.getRoomStatusUpdateCallback().onDisconnectedFromRoom(room.view());
            List<String> left = Collections.singletonList(me);
            for (String player : room.players) {
                room.status(player).onPeerLeft(room.view(), left);
                room.status(player).onPeersDisconnected(room.view(), left);
                room.status(player).onP2PDisconnected(me);
            }
            if (room.players.isEmpty()) {
                ROOMS.remove(roomId);
            }
            return null;
        });
    }

    public Task<Void> declineInvitation(String invitationId) {
        return call(() -> {
            InvitationsClient.answer(me, invitationId);
            RoomState room = known(ROOMS.get(invitationId), "room " + invitationId);
            room.invited.remove(me);
            for (String player : room.players) {
                room.status(player).onPeerDeclined(room.view(), Collections.singletonList(me));
            }
            return null;
        });
    }

    public Task<Void> dismissInvitation(String invitationId) {
        return call(() -> {
            InvitationsClient.answer(me, invitationId);
            return null;
        });
    }

    /** Sends to one participant; the callback has status 0 when it was delivered. */
    public Task<Integer> sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId,
                                             ReliableMessageSentCallback callback) {
        // The sent callback fires here, before the token is handed back in the task; in the real
        // client it is called later, once the send has been acknowledged or has failed.
        return call(() -> {
            int token = ++lastToken;
            boolean sent = deliver(messageData, roomId, recipientParticipantId, true);
            callback.onRealTimeMessageSent(sent ? 0 : STATUS_FAILED, token, recipientParticipantId);
            return token;
        });
    }

    public Task<Void> sendUnreliableMessage(byte[] messageData, String roomId, String recipientParticipantId) {
        return sendUnreliableMessage(messageData, roomId, Collections.singletonList(recipientParticipantId));
    }

    public Task<Void> sendUnreliableMessage(byte[] messageData, String roomId, List<String> recipientParticipantIds) {
        return call(() -> {
            for (String recipient : recipientParticipantIds) {
                require(deliver(messageData, roomId, recipient, false), recipient + " is not in room " + roomId);
            }
            return null;
        });
    }

    public Task<Void> sendUnreliableMessageToOthers(byte[] messageData, String roomId) {
        return call(() -> {
            for (String player : known(ROOMS.get(roomId), "room " + roomId).players) {
                if (!player.equals(me)) {
                    deliver(messageData, roomId, player, false);
                }
            }
            return null;
        });
    }

    /** Hands the message to the recipient's listener, when sender and recipient are both in the room. */
    private boolean deliver(byte[] messageData, String roomId, String recipient, boolean reliable) {
        RoomState room = ROOMS.get(roomId);
        if (room == null || !room.players.contains(me) || !room.configs.containsKey(recipient)) {
            return false;
        }
        room.configs.get(recipient).getOnMessageReceivedListener().onRealTimeMessageReceived(new RealTimeMessage(me, messageData, reliable));
        return true;
    }

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }
}
