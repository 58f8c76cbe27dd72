/*
 * Forwards Google Play Games real-time multiplayer callbacks (incoming messages and room and peer
 * status changes) to the api object as an event name plus a string payload. Callbacks about a
 * single room serialize it through JSONUtil. Callbacks that carry a participant list wrap the room
 * and the IDs in one object. The P2P callbacks pass their ID string through unchanged. The handler
 * holds only the api reference, so each callback stands alone and any call order works.
 */
package com.google.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeMessageHandler extends RoomStatusUpdateCallback implements OnRealTimeMessageReceivedListener {
    /**
     * Receiver of every event; each callback makes exactly one sendRTEventToUnity call on it.
     */
    private final GoogleGameAPI api;

    public RealTimeMessageHandler(GoogleGameAPI api) {
        this.api = api;
    }

    @Override
    public void onRealTimeMessageReceived(@NonNull RealTimeMessage realTimeMessage) {
        // The event name sent always matches the callback's own name, so the receiving side can
        // route on it.
        api.sendRTEventToUnity("onRealTimeMessageReceived", JSONUtil.toJSON(realTimeMessage).toString());
    }

    @Override
    public void onRoomConnecting(@Nullable Room room) {
        api.sendRTEventToUnity("onRoomConnecting", JSONUtil.toJSON(room).toString());
    }

    @Override
    public void onRoomAutoMatching(@Nullable Room room) {
        api.sendRTEventToUnity("onRoomAutoMatching", JSONUtil.toJSON(room).toString());

    }

    @Override
    public void onPeerInvitedToRoom(@Nullable Room room, @NonNull List<String> list) {
        // The payload here is the room alone; the list of invited participant IDs is not included.
        api.sendRTEventToUnity("onPeerInvitedToRoom", JSONUtil.toJSON(room).toString());
    }

    @Override
    public void onPeerDeclined(@Nullable Room room, @NonNull List<String> list) {
        // Builds a payload shaped like {"room": {...}, "participantIds": ["a", "b"]}; an empty
        // list yields "participantIds": [].
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", JSONUtil.toJSON(room));
            jsonObject.put("participantIds", new JSONArray(list));
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the event is still sent, carrying
            // whichever keys were added before the failure, possibly an empty object.
            e.printStackTrace();
        }
        api.sendRTEventToUnity("onPeerDeclined", jsonObject.toString());
    }

    @Override
    public void onPeerJoined(@Nullable Room room, @NonNull List<String> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", JSONUtil.toJSON(room));
            jsonObject.put("participantIds", new JSONArray(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.sendRTEventToUnity("onPeerJoined", jsonObject.toString());
    }

    @Override
    public void onPeerLeft(@Nullable Room room, @NonNull List<String> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", JSONUtil.toJSON(room));
            jsonObject.put("participantIds", new JSONArray(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.sendRTEventToUnity("onPeerLeft", jsonObject.toString());
    }

    @Override
    public void onConnectedToRoom(@Nullable Room room) {
        api.sendRTEventToUnity("onConnectedToRoom", JSONUtil.toJSON(room).toString());
    }

    @Override
    public void onDisconnectedFromRoom(@Nullable Room room) {
        api.sendRTEventToUnity("onDisconnectedFromRoom", JSONUtil.toJSON(room).toString());
    }

    @Override
    public void onPeersConnected(@Nullable Room room, @NonNull List<String> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same room-plus-IDs shape as the other peer-list callbacks, so the receiver can parse
            // all of them with one routine.
            jsonObject.put("room", JSONUtil.toJSON(room));
            jsonObject.put("participantIds", new JSONArray(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.sendRTEventToUnity("onPeersConnected", jsonObject.toString());
    }

    @Override
    public void onPeersDisconnected(@Nullable Room room, @NonNull List<String> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", JSONUtil.toJSON(room));
            jsonObject.put("participantIds", new JSONArray(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.sendRTEventToUnity("onPeersDisconnected", jsonObject.toString());

    }

    @Override
    public void onP2PConnected(@NonNull String s) {
        // The payload is the bare participant ID string, not JSON, unlike every other event from
        // this class.
        api.sendRTEventToUnity("onP2PConnected", s);
    }

    @Override
    public void onP2PDisconnected(@NonNull String s) {
        api.sendRTEventToUnity("onP2PDisconnected", s);
    }
}
