/*
 * Opens a Play Games screen on Unity's behalf and reports its result as one event. onCreate takes
 * the screen intent from the "intent" entry of the launching intent's "REQUEST_CODE_BUNDLE" bundle
 * and starts it for a result under the code in "REQUEST_CODE_KEY". onActivityResult reads every
 * extra the screens can return into one JSON payload. It wraps that payload in a status header and
 * sends it through GoogleGameAPI's instance under the event name mapped from the request code,
 * then finishes. A launcher must supply both extras.
 */
package com.google.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理页面: 打开 {@link GoogleGameAPI} 给的谷歌界面, 把界面的结果作为事件发回Unity后关闭
 */
public class GoogleProxyActivity extends Activity {

    /**
     * Request code to the event name Unity receives. Each of 5008 to 5013 has one name.
     * SparseArray.get gives null for any other code, so such a result is sent with no event name.
     */
    private static final SparseArray<String> EVENTS = new SparseArray<>();

    static {
        EVENTS.put(5008, "onShowSnapshotsResult");
        EVENTS.put(5009, "onSelectRTOpponentsBoxResult");
        EVENTS.put(5010, "onShowInvitationBoxResult");
        EVENTS.put(5011, "onRTRoomWaitingResult");
        EVENTS.put(5012, "onInviteTurnbasedPlayerResult");
        EVENTS.put(5013, "onShowTurnbasedInvitationInboxResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent screen = getIntent().getBundleExtra("REQUEST_CODE_BUNDLE").getParcelable("intent");
        // If the request code extra is missing it defaults to 0, which has no entry in EVENTS.
        startActivityForResult(screen, getIntent().getIntExtra("REQUEST_CODE_KEY", 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // What the screen returned, read under the library's keys; the ones it didn't return stay empty.
        Intent picked = result == null ? new Intent() : result;
        // Every key is written on every result, so each event has the same shape whatever the
        // screen picked. Parcels that are absent become {} through JSONUtil, and absent ints
        // become 0.
        JSONObject data = new JSONObject();
        try {
            data.put("invitation", JSONUtil.toJSON((Invitation) picked.getParcelableExtra("invitation")));
            data.put("turnBasedMatch", JSONUtil.toJSON((TurnBasedMatch) picked.getParcelableExtra("turn_based_match")));
            data.put("snapshotMetadata", JSONUtil.toJSON((SnapshotMetadata) picked.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA")));
            data.put("newSnapshot", picked.getBooleanExtra("com.google.android.gms.games.SNAPSHOT_NEW", false));
            data.put("players", new JSONArray(picked.getStringArrayListExtra("players")));
            data.put("minAutoMatchPlayers", picked.getIntExtra("min_automatch_players", 0));
            data.put("maxAutoMatchPlayers", picked.getIntExtra("max_automatch_players", 0));
        } catch (JSONException e) {
            // If a put throws, the keys after it are left out, but the event is still sent below.
            e.printStackTrace();
        }
        // Status is 1 only for RESULT_OK, and the payload is sent on cancel too. For example, a
        // cancelled snapshot picker (5008) sends "onShowSnapshotsResult" with status 0. finish()
        // follows so the proxy closes once the result is delivered.
        GoogleGameAPI.getInstance().sendEventToUnity(EVENTS.get(requestCode), JSONUtil.toJSON(resultCode == RESULT_OK, data).toString());
        finish();
    }
}
