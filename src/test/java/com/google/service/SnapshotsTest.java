/*
 * Saved-game tests. Before each test a 2×2 PNG is drawn as the cover, and the data is {1, 2, 3}.
 * Saves, reads and deletes are checked through their events and through the snapshot metadata and
 * contents the base class receives. The snapshot picker, request code 5008, is answered through
 * answerScreen with a chosen snapshot, a new-snapshot flag or a cancel. Losing sign-in makes the
 * picker call send status 0.
 */
package com.google.service;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved-game jobs. */
public class SnapshotsTest extends UnityTestBase {
    private final byte[] data = {1, 2, 3};
    private byte[] cover;

    @Before
    public void drawCover() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A genuine PNG encoding, set against {9, 9} below, which is no image.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        cover = png.toByteArray();
    }

    private String savedNames() throws Exception {
        api.loadSnapshotMetas(true);
        return event("onLoadSnapshotMetasResult").getJSONArray("data").toString();
    }

    @Test
    public void saveSnapshotStoresTheDataButNotWithACoverThatIsNoImage() throws Exception {
        api.saveSnapshot("slot1", cover, data);
        JSONObject saved = event("onSaveSnapshotResult");
        assertEquals("slot1", saved.getJSONObject("data").getString("uniqueName"));
        // The saved description starts with "Modified: ".
        assertTrue(saved.getJSONObject("data").getString("description").startsWith("Modified: "));

        api.saveSnapshot("slot2", new byte[]{9, 9}, data);
        assertEquals(0, event("onSaveSnapshotResult").getInt("status"));
        // A cover that is not an image fails the save with status 0, and slot2 is never listed.
        assertFalse(savedNames().contains("slot2"));
    }

    @Test
    public void saveSnapshotLandsWhileAnotherDeviceHoldsItOpen() throws Exception {
        // The same account holds "slot" open from another device while the player saves it.
        Games.getSnapshotsClient(device(), GoogleSignIn.getLastSignedInAccount(unity)).open("slot", true, -1);
        api.saveSnapshot("slot", cover, data);
        assertEquals(1, event("onSaveSnapshotResult").getInt("status"));

        api.getSnapshotContent("slot");
        // Reading back gives exactly the bytes saved, despite the other open.
        assertArrayEquals(data, snapshotContents.readFully());
    }

    @Test
    public void getSnapshotContentHandsTheSavedBytesToTheGameListener() throws Exception {
        api.saveSnapshot("slot", cover, data);
        api.getSnapshotContent("slot");
        // The read is not a named event: the metadata JSON and contents arrive through the game
        // listener's snapshot callback.
        assertEquals("slot", new JSONObject(snapshotMetadata).getString("uniqueName"));
        assertArrayEquals(data, snapshotContents.readFully());

        List<String> sent = new ArrayList<>();
        // The static instance is replaced by a subclass that records only event names.
        GoogleGameAPI.gameAPI = new GoogleGameAPI() {
            @Override
            protected void sendEventToUnity(String method, String data) {
                sent.add(method);
            }
        };
        GoogleGameAPI.getInstance().getSnapshotContent("slot");
        // The read made through this instance sends onGetSnapshotFail first.
        assertEquals("onGetSnapshotFail", sent.get(0));
    }

    @Test
    public void deleteSnapshotRemovesItFromTheList() throws Exception {
        api.saveSnapshot("kept", cover, data);
        api.saveSnapshot("deleted", cover, data);
        api.deleteSnapshot("deleted");
        JSONObject deleted = event("onDeleteSnapshotResult");
        assertEquals(1, deleted.getInt("status"));
        // The delete event's data is the snapshot's name.
        assertEquals("deleted", deleted.getString("data"));
        assertTrue(savedNames().contains("kept"));
        assertFalse(savedNames().contains("deleted"));

        api.deleteSnapshot("deleted");
        // Deleting a name that is no longer there gives status 0.
        assertEquals(0, event("onDeleteSnapshotResult").getInt("status"));
    }

    @Test
    public void showSnapshotSendsWhatThePickerReturned() throws Exception {
        api.saveSnapshot("slot", cover, data);
        // Metadata of the saved slot, loaded so the picker can return it.
        SnapshotMetadata slot = Games.getSnapshotsClient(unity, GoogleSignIn.getLastSignedInAccount(unity))
                .load(false).getResult().get().get(0);

        api.showSnapshot("Saves", true, true, 5);
        answerScreen(5008, Activity.RESULT_OK, new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", slot));
        // The picked metadata is reported under "snapshotMetadata".
        assertEquals("slot", event("onShowSnapshotsResult").getJSONObject("data").getJSONObject("snapshotMetadata").getString("uniqueName"));

        api.showSnapshot("Saves", true, true, 5);
        answerScreen(5008, Activity.RESULT_OK, new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_NEW", true));
        // Choosing a new snapshot sets "newSnapshot".
        assertTrue(event("onShowSnapshotsResult").getJSONObject("data").getBoolean("newSnapshot"));

        api.showSnapshot("Saves", true, true, 5);
        answerScreen(5008, Activity.RESULT_CANCELED, null);
        // A cancel with no intent gives status 0.
        assertEquals(0, event("onShowSnapshotsResult").getInt("status"));

        shadowOf(AccountManager.get(unity)).removeAllAccounts();
        // Earlier events are cleared so the check below reads this call's event.
        events.clear();
        api.showSnapshot("Saves", true, true, 5);
        assertEquals(0, event("onShowSnapshotsResult").getInt("status"));
    }
}
