/*
 * Real-time multiplayer tests against a second player: a new account whose client runs on its own
 * device. Its room callbacks go through a second GoogleGameAPI instance and a
 * RealTimeMessageHandler. That instance's real-time listener records into theirEvents, while the
 * player's events are read from the base class. connected() and invited() build a room from either
 * side. The tests then follow joins, leaves, declines, messages and peer callbacks through the
 * room and participant ids in the payloads.
 */
package com.google.service;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** The real-time jobs, against other players on devices of their own, whose room callbacks are the plugin's too. */
public class RealTimeTest extends UnityTestBase {
    private String other;
    private RealTimeMultiplayerClient them;
    private GoogleGameAPI theirs;
    /**
     * Each entry is {method, data}, in arrival order.
     */
    private final List<String[]> theirEvents = new ArrayList<>();

    @Before
    public void meetOtherPlayer() {
        GoogleSignInAccount account = newAccount();
        other = account.getAccount().name;
        them = Games.getRealTimeMultiplayerClient(device(), account);
        theirs = new GoogleGameAPI();
        // The lambda is the whole IRealTimeMessageListener, since it has a single method.
        theirs.setRTListener((method, data) -> theirEvents.add(new String[]{method, data}));
    }

    private RoomConfig.Builder theirConfig() {
        RealTimeMessageHandler handler = new RealTimeMessageHandler(theirs);
        // One handler serves as both the message listener and the room-status callback.
        // MyRoomUpdateCallback is an inner class, so it is created on theirs as its outer
        // instance.
        return RoomConfig.builder(theirs.new MyRoomUpdateCallback()).setOnMessageReceivedListener(handler).setRoomStatusUpdateCallback(handler);
    }

    private String roomOf(List<String[]> events, String event) throws Exception {
        // Parses the data of the named event as JSON and returns its "roomId".
        return new JSONObject(raw(events, event)).getString("roomId");
    }

    /** A room the player made, inviting the other player, who joined. */
    private String connected() throws Exception {
        // Zeros for the auto-match arguments; only the other player is invited.
        api.createRTGameRoom(0, 0, 0, new String[]{other});
        String roomId = roomOf(rtEvents, "onRoomCreatedSuccess");
        // The created room's id is accepted as the invitation id, which joins the other player and
        // fills the room.
        them.join(theirConfig().setInvitationIdToAccept(roomId).build());
        return roomId;
    }

    /** A room the other player made, inviting the player. */
    private String invited() throws Exception {
        them.create(theirConfig().addPlayersToInvite(JSONUtil.arrayToList(new String[]{me})).build());
        return roomOf(theirEvents, "onRoomCreatedSuccess");
    }

    @Test
    public void createRTGameRoomConnectsWhenTheRoomFills() throws Exception {
        String roomId = connected();
        assertEquals(roomId, roomOf(rtEvents, "onRoomConnectedSuccess"));

        // Both sides ask for one auto-matched opponent, so they land in the same room and the
        // player's room reports connected.
        api.createRTGameRoom(1, 1, 0);
        roomId = roomOf(rtEvents, "onRoomCreatedSuccess");
        them.create(theirConfig().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
        assertEquals(roomId, roomOf(rtEvents, "onRoomConnectedSuccess"));

        api.createRTGameRoom(0, 0, 0);
        // With no one invited and no auto-matching, creation fails and the status is not 0.
        assertNotEquals(0, rtEvent("onRoomCreatedFail").getInt("status"));
    }

    @Test
    public void acceptRTInviteJoinsAndConnects() throws Exception {
        String roomId = invited();
        api.acceptRTInvite(roomId);
        // Accepting sends joined and then connected for the same room.
        assertEquals(roomId, roomOf(rtEvents, "onJoinedRoomSuccess"));
        assertEquals(roomId, roomOf(rtEvents, "onRoomConnectedSuccess"));
    }

    @Test
    public void declinedAndDismissedInvitations() throws Exception {
        api.declineRTInvitation(invited());
        // The declining player is the first participant id in the other side's onPeerDeclined.
        assertEquals(me, new JSONObject(raw(theirEvents, "onPeerDeclined")).getJSONArray("participantIds").getString(0));

        String dismissed = invited();
        api.dismissRTInvitation(dismissed);
        api.loadRTInvitations();
        // A dismissed invitation is missing from the loaded list.
        assertFalse(event("onLoadRTInvitationsResult").toString().contains(dismissed));
    }

    @Test
    public void leaveRTRoomForgetsTheRoom() throws Exception {
        String roomId = connected();
        api.leaveRTRoom(roomId);
        // On success the event data is the bare room id, not JSON.
        assertEquals(roomId, raw(rtEvents, "onLeftRoomSuccess"));
        api.showRTWaitingRoom(roomId, 2);
        // After leaving, the waiting room for that room fails with status 0.
        assertEquals(0, event("onRTRoomWaitingResult").getInt("status"));

        api.leaveRTRoom(roomId);
        // Leaving again fails, again with the room id as data.
        assertEquals(roomId, rtEvent("onLeftRoomFail").getString("data"));
    }

    @Test
    public void waitingRoomAndOpponentPickerSendTheirResults() throws Exception {
        String roomId = connected();
        api.showRTWaitingRoom(roomId, 2);
        // A null result still counts as status 1 because the result code is RESULT_OK; the proxy
        // substitutes an empty intent.
        answerScreen(5011, Activity.RESULT_OK, null);
        assertEquals(1, event("onRTRoomWaitingResult").getInt("status"));

        api.showSelectRTOpponentsBox(1, 1, 0, false);
        // The "players" extra comes back as the "players" array of the event data.
        answerScreen(5009, Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", JSONUtil.arrayToList(new String[]{other})));
        assertEquals(other, event("onSelectRTOpponentsBoxResult").getJSONObject("data").getJSONArray("players").getString(0));
    }

    @Test
    public void sendReliableMessageReachesTheRecipient() throws Exception {
        String roomId = connected();
        api.sendReliableMessage(new byte[]{4, 2}, roomId, other);
        JSONObject message = new JSONObject(raw(theirEvents, "onRealTimeMessageReceived"));
        assertEquals(me, message.getString("senderParticipantId"));
        // The bytes arrive as NO_WRAP Base64, the same form JSONUtil writes.
        assertEquals(Base64.encodeToString(new byte[]{4, 2}, Base64.NO_WRAP), message.getString("messageData"));
        JSONObject sent = event("onReliableMessageSentResult").getJSONObject("data");
        // A statusCode of 0 marks delivery to the named recipient.
        assertEquals(0, sent.getInt("statusCode"));
        assertEquals(other, sent.getString("recipientParticipantId"));

        api.sendReliableMessage(new byte[]{1}, roomId, "stranger");
        // An unknown recipient gets a nonzero statusCode.
        assertNotEquals(0, event("onReliableMessageSentResult").getJSONObject("data").getInt("statusCode"));
    }

    @Test
    public void unreliableMessagesReachTheNamedOrEveryOtherParticipant() throws Exception {
        String roomId = connected();
        api.sendUnreliableMessage(new byte[]{1}, roomId, other);
        api.sendUnreliableMessages(new byte[]{2}, roomId, new String[]{other});
        // Three unreliable sends (one recipient, a list, and everyone else) each reach the other
        // player, so three unreliable messages are counted.
        api.sendUnreliableMessageToOthers(new byte[]{3}, roomId);
        assertEquals(1, event("onUnreliableMessageSentResult").getInt("status"));
        int received = 0;
        for (String[] event : theirEvents) {
            if (event[0].equals("onRealTimeMessageReceived") && !new JSONObject(event[1]).getBoolean("reliable")) {
                received++;
            }
        }
        assertEquals(3, received);

        api.sendUnreliableMessage(new byte[]{1}, roomId, "stranger");
        // An unknown recipient gives status 0.
        assertEquals(0, event("onUnreliableMessageSentResult").getInt("status"));
    }

    @Test
    public void everyRoomStatusCallbackReachesTheRealTimeListener() throws Exception {
        GoogleSignInAccount third = newAccount();
        // Two players are invited: the third declines, while the other joins and then leaves.
        api.createRTGameRoom(0, 0, 0, new String[]{other, third.getAccount().name});
        String roomId = roomOf(rtEvents, "onRoomCreatedSuccess");
        assertEquals(roomId, roomOf(rtEvents, "onPeerInvitedToRoom"));
        Games.getRealTimeMultiplayerClient(device(), third).declineInvitation(roomId);
        them.join(theirConfig().setInvitationIdToAccept(roomId).build());
        them.leave(theirConfig().build(), roomId);
        for (String peerEvent : new String[]{"onPeerJoined", "onPeersConnected", "onPeerLeft", "onPeersDisconnected"}) {
            JSONObject payload = rtEvent(peerEvent);
            // Each peer event carries the room and lists the other player first.
            assertEquals(peerEvent, roomId, payload.getJSONObject("room").getString("roomId"));
            assertEquals(peerEvent, other, payload.getJSONArray("participantIds").getString(0));
        }
        assertEquals(third.getAccount().name, rtEvent("onPeerDeclined").getJSONArray("participantIds").getString(0));
        // The P2P events carry the bare participant id as data.
        assertEquals(other, raw(rtEvents, "onP2PConnected"));
        assertEquals(other, raw(rtEvents, "onP2PDisconnected"));
        assertEquals(roomId, roomOf(rtEvents, "onConnectedToRoom"));
        api.leaveRTRoom(roomId);
        assertEquals(roomId, roomOf(rtEvents, "onDisconnectedFromRoom"));

        api.createRTGameRoom(1, 1, 0);
        // An auto-matching room is left so that the invitation accepted next is the only room.
        api.leaveRTRoom(roomOf(rtEvents, "onRoomAutoMatching"));
        api.acceptRTInvite(invited());
        // The connecting room lists the player at index 1.
        assertEquals(me, rtEvent("onRoomConnecting").getJSONArray("participantIds").getString(1));
    }
}
