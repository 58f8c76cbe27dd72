package com.google.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part for the tests: its activity, a Google account on the device, and both listeners, which keep
 * every event. Other players are further accounts in the same process, on devices of their own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
    /**
     * Shared by every test in the process, so each account name is new. Stub state is kept per
     * player, so a new player starts empty.
     */
    private static int accounts;

    protected Activity unity;
    protected String me;
    protected GoogleGameAPI api;
    protected final List<String[]> events = new ArrayList<>();
    protected final List<String[]> rtEvents = new ArrayList<>();
    protected String snapshotMetadata;
    protected SnapshotContents snapshotContents;

    @Before
    public void startUnity() {
        // A plain launch with no extras, so the stub activation hint is null.
        unity = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        UnityPlayer.currentActivity = unity;
        me = newAccount().getAccount().name;
        // The stub sign-in finds the player through this account.
        shadowOf(AccountManager.get(unity)).addAccount(new Account(me, "com.google"));
        // Cleared so getInstance builds a new API for this activity and these listeners.
        GoogleGameAPI.gameAPI = null;
        api = GoogleGameAPI.getInstance();
        api.setListener(new IGoogleGameListener() {
            @Override
            public void onGameEvent(String method, String data) {
                events.add(new String[]{method, data});
            }

            @Override
            public void onGetSnapshotData(String metadata, SnapshotContents contents) {
                snapshotMetadata = metadata;
                snapshotContents = contents;
            }
        });
        api.setRTListener((method, data) -> rtEvents.add(new String[]{method, data}));
    }

    /** A Google account of a player of its own. */
    protected static GoogleSignInAccount newAccount() {
        // Pre-increment, so the first account is player1.
        return new GoogleSignInAccount(new Account("player" + ++accounts + "@example.com", "com.google"));
    }

    /** Another device. */
    protected static Activity device() {
        // Never set up: it only carries another player's clients.
        return Robolectric.buildActivity(Activity.class).get();
    }

    /** Runs the proxy that Unity's activity was asked to start with that code, and answers the screen it starts. */
    protected void answerScreen(int requestCode, int resultCode, Intent picked) {
        IntentForResult started = shadowOf(unity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        GoogleProxyActivity proxy = Robolectric.buildActivity(GoogleProxyActivity.class, started.intent).setup().get();
        IntentForResult screen = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(requestCode, screen.requestCode);
        shadowOf(proxy).receiveResult(screen.intent, resultCode, picked);
        assertTrue(proxy.isFinishing());
    }

    /** The data of the last event of that name. */
    protected static String raw(List<String[]> events, String name) {
        // The last match wins, so a test that repeats a call reads the newest event.
        String data = null;
        for (String[] event : events) {
            if (event[0].equals(name)) {
                data = event[1];
            }
        }
        // A missing event fails the test here instead of as a null later.
        assertNotNull("no event " + name, data);
        return data;
    }

    protected JSONObject event(String name) throws JSONException {
        return new JSONObject(raw(events, name));
    }

    protected JSONObject rtEvent(String name) throws JSONException {
        return new JSONObject(raw(rtEvents, name));
    }
}
