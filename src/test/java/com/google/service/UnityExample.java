/*
 * Runs the plugin once outside Unity and prints the events it sends. It builds a Robolectric
 * activity, stands it in as Unity's current activity and puts one Google account on the device. It
 * then sets both listeners to print each event and fires three calls.
 */
package com.google.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.google.android.gms.games.snapshot.SnapshotContents;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The plugin in its host: does Unity's part, under Robolectric, and prints each event that comes back.
 * Run with: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the plugin is used, as UnityTestBase does too.
        UnityPlayer.currentActivity = activity;
        // The stub sign-in treats the first `com.google` account on the device as the signed-in
        // player.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));

        // Unlike UnityTestBase, this does not clear `GoogleGameAPI.gameAPI` first, so the instance
        // comes from `getInstance` as it stands.
        GoogleGameAPI api = GoogleGameAPI.getInstance();
        api.setListener(new IGoogleGameListener() {
            @Override
            public void onGameEvent(String method, String data) {
                System.out.println(method + " " + data);
            }

            @Override
            public void onGetSnapshotData(String metadata, SnapshotContents contents) {
                System.out.println("onGetSnapshotData " + metadata);
            }
        });
        api.setRTListener((method, data) -> System.out.println(method + " " + data));

        api.loadPlayerInfo();
        api.unlockAchievement("first_win");
        api.loadAchievements(true);
    }
}
