/*
 * Converts Play Games result objects into org.json values for the events sent to Unity. Each
 * public toJSON overload handles one type, and nested types reuse the other overloads; for
 * example, a score's holder goes through the Player overload. object() builds an object from
 * alternating keys and values, array() maps an iterable through a converter, and toBase64 turns
 * byte payloads into text. A single null object becomes {}, and a field whose value is null is
 * left out.
 */
package com.google.service;

import android.util.Base64;

import com.google.android.gms.games.LeaderboardsClient.LeaderboardScores;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.stats.PlayerStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把谷歌的结果转成发给Unity的JSON
 * <p>
 * 不会返回null: 空的对象转成空的JSON对象, 缓冲区转成其条目的数组, 字节转成Base64文本
 */
public class JSONUtil {

    /**
     * 事件的头: {"status": 1|0, "data": data}, 异常转成它的消息
     */
    public static JSONObject toJSON(boolean success, Object data) {
        // Example: toJSON(false, new Exception("sign-in required")) gives
        // {"status":0,"data":"sign-in required"}. A throwable with a null message leaves "data"
        // out entirely.
        return object("status", success ? 1 : 0, "data", data instanceof Throwable ? ((Throwable) data).getMessage() : data);
    }

    public static ArrayList<String> arrayToList(String[] array) {
        // Copies into a new ArrayList so the result is resizable, unlike the fixed-size view
        // Arrays.asList returns.
        return new ArrayList<>(Arrays.asList(array));
    }

    public static JSONObject toJSON(Player player) {
        return player == null ? new JSONObject() : object("playerId", player.getPlayerId(), "displayName", player.getDisplayName());
    }

    public static JSONArray toJSON(AchievementBuffer buffer) {
        // JSONUtil::toJSON resolves to the private Achievement overload, because the buffer
        // iterates Achievement entries. The other buffer overloads resolve the same way for their
        // own entry types.
        return array(buffer, JSONUtil::toJSON);
    }

    private static JSONObject toJSON(Achievement achievement) {
        JSONObject json = object("achievementId", achievement.getAchievementId(), "name", achievement.getName(),
                "type", achievement.getType(), "state", achievement.getState());
        // 只有分步成就有步数
        return achievement.getType() == Achievement.TYPE_INCREMENTAL ? put(json, "currentSteps", achievement.getCurrentSteps()) : json;
    }

    public static JSONObject toJSON(Leaderboard leaderboard) {
        return leaderboard == null ? new JSONObject() : object("leaderboardId", leaderboard.getLeaderboardId(), "displayName", leaderboard.getDisplayName());
    }

    public static JSONArray toJSON(LeaderboardBuffer buffer) {
        return array(buffer, JSONUtil::toJSON);
    }

    public static JSONObject toJSON(LeaderboardScore score) {
        // rank and rawScore are longs. scoreHolder goes through the Player overload, so a null
        // holder becomes {} rather than being dropped.
        return score == null ? new JSONObject() : object("rank", score.getRank(), "rawScore", score.getRawScore(),
                "displayScore", score.getDisplayScore(), "scoreHolder", toJSON(score.getScoreHolder()));
    }

    public static JSONObject toJSON(LeaderboardScores scores) {
        // Both parts use the overloads above; an empty score list gives "scores": [].
        return scores == null ? new JSONObject() : object("leaderboard", toJSON(scores.getLeaderboard()),
                "scores", array(scores.getScores(), JSONUtil::toJSON));
    }

    public static JSONObject toJSON(SnapshotMetadata metadata) {
        return metadata == null ? new JSONObject() : object("uniqueName", metadata.getUniqueName(),
                "description", metadata.getDescription(), "lastModifiedTimestamp", metadata.getLastModifiedTimestamp());
    }

    public static JSONArray toJSON(SnapshotMetadataBuffer buffer) {
        return array(buffer, JSONUtil::toJSON);
    }

    public static JSONObject toJSON(Invitation invitation) {
        // The inviter is nested as its own object with only its participant id and display name.
        return invitation == null ? new JSONObject() : object("invitationId", invitation.getInvitationId(),
                "invitationType", invitation.getInvitationType(), "inviter", object("participantId",
                        invitation.getInviter().getParticipantId(), "displayName", invitation.getInviter().getDisplayName()));
    }

    public static JSONArray toJSON(InvitationBuffer buffer) {
        return array(buffer, JSONUtil::toJSON);
    }

    public static JSONObject toJSON(TurnBasedMatch match) {
        // The match's game data bytes become Base64 text. When getData() is null, toBase64 returns
        // null and object() leaves the "data" key out.
        return match == null ? new JSONObject() : object("matchId", match.getMatchId(), "status", match.getStatus(),
                "turnStatus", match.getTurnStatus(), "creatorId", match.getCreatorId(),
                "pendingParticipantId", match.getPendingParticipantId(),
                "participantIds", new JSONArray(match.getParticipantIds()), "data", toBase64(match.getData()));
    }

    public static JSONObject toJSON(LoadMatchesResponse response) {
        // Invitations go through the InvitationBuffer overload, and each of the three match lists
        // through the TurnBasedMatch overload.
        return response == null ? new JSONObject() : object("invitations", toJSON(response.getInvitations()),
                "myTurnMatches", array(response.getMyTurnMatches(), JSONUtil::toJSON),
                "theirTurnMatches", array(response.getTheirTurnMatches(), JSONUtil::toJSON),
                "completedMatches", array(response.getCompletedMatches(), JSONUtil::toJSON));
    }

    public static JSONObject toJSON(Room room) {
        return room == null ? new JSONObject() : object("roomId", room.getRoomId(), "creatorId", room.getCreatorId(),
                "status", room.getStatus(), "participantIds", new JSONArray(room.getParticipantIds()));
    }

    public static JSONObject toJSON(RealTimeMessage message) {
        // "reliable" tells a reliable send from an unreliable one; the message bytes are Base64
        // text.
        return message == null ? new JSONObject() : object("senderParticipantId", message.getSenderParticipantId(),
                "messageData", toBase64(message.getMessageData()), "reliable", message.isReliable());
    }

    public static JSONArray toJSON(EventBuffer buffer) {
        return array(buffer, JSONUtil::toJSON);
    }

    private static JSONObject toJSON(Event event) {
        return object("eventId", event.getEventId(), "name", event.getName(), "value", event.getValue());
    }

    public static JSONObject toJSON(PlayerStats stats) {
        return stats == null ? new JSONObject() : object("numberOfSessions", stats.getNumberOfSessions(),
                "daysSinceLastPlayed", stats.getDaysSinceLastPlayed());
    }

    private static String toBase64(byte[] bytes) {
        // NO_WRAP keeps the text on one line; for example, {4, 2} becomes "BAI=". Null input gives
        // null, so the key holding it is dropped.
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static <T> JSONArray array(Iterable<T> entries, Function<T, JSONObject> toJSON) {
        JSONArray array = new JSONArray();
        // Entries are converted in iteration order, and an empty iterable gives [].
        for (T entry : entries) {
            array.put(toJSON.apply(entry));
        }
        return array;
    }

    /**
     * 按键值对建JSON对象, 值为null的键不放入
     */
    private static JSONObject object(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        // Keys sit at even positions and values at the odd position after them, so callers must
        // pass an even number of arguments with String keys.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(json, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            // org.json removes the key when value is null, which is how null fields stay out. A
            // put that throws is printed, and the object is returned without that key.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
