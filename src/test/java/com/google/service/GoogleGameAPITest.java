/*
 * Robolectric tests that drive GoogleGameAPI through the base class's api field and read back the
 * events it sends, by name. They cover player info, the activation hint, achievements and their
 * screen, events, and stats. A lost sign-in is simulated by removing every account from the
 * AccountManager shadow. After that, each of these tests expects status 0 from the call it makes.
 */
package com.google.service;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The player, activation hint, achievement, event and stats jobs. */
public class GoogleGameAPITest extends UnityTestBase {

    @Test
    public void loadPlayerInfoSendsTheSignedInPlayerOrTheSignInFailure() throws Exception {
        api.loadPlayerInfo();
        JSONObject result = event("onLoadPlayerInfoResult");
        assertEquals(1, result.getInt("status"));
        assertEquals(me, result.getJSONObject("data").getString("playerId"));

        // Without an account the same call sends status 0, with the exception's message as data.
        shadowOf(AccountManager.get(unity)).removeAllAccounts();
        api.loadPlayerInfo();
        result = event("onLoadPlayerInfoResult");
        assertEquals(0, result.getInt("status"));
        assertEquals("sign-in required", result.getString("data"));
    }

    @Test
    public void getActivationHintSendsTheInvitationTheGameWasStartedWith() throws Exception {
        api.getActivationHint();
        // Unity's activity was not started with an invitation, so the hint's invitation is the
        // empty object, of length 0.
        assertEquals(0, event("onGetActivationHintResult").getJSONObject("data").getJSONObject("invitation").length());

        ArrayList<String> invited = JSONUtil.arrayToList(new String[]{me});
        // A match created under a new account invites the player, so loadInvitations below has an
        // invitation to return.
        Games.getTurnBasedMultiplayerClient(device(), newAccount())
                .createMatch(TurnBasedMatchConfig.builder().addInvitedPlayers(invited).build());
        Invitation invitation = Games.getInvitationsClient(unity, GoogleSignIn.getLastSignedInAccount(unity))
                .loadInvitations().getResult().get().get(0);
        // Unity's activity is swapped for one launched with that invitation under the "invitation"
        // extra, which getActivationHint then reports. turnBasedMatch stays {} because no match
        // extra is set.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("invitation", invitation)).setup().get();

        api.getActivationHint();
        JSONObject data = event("onGetActivationHintResult").getJSONObject("data");
        assertEquals(invitation.getInvitationId(), data.getJSONObject("invitation").getString("invitationId"));
        assertEquals(0, data.getJSONObject("turnBasedMatch").length());
    }

    @Test
    public void achievementsComeBackAsWritten() throws Exception {
        api.unlockAchievement("unlocked");
        api.revealAchievement("revealed");
        api.incrementAchievement("steps", 2);
        api.incrementAchievement("steps", 3);
        // "steps" reaches 2 + 3 = 5, and setting it to 4 leaves it at 5, as the assertion on index
        // 2 shows. "set" goes straight to 7.
        api.setAchievementStep("steps", 4);
        api.setAchievementStep("set", 7);
        api.loadAchievements(true);

        JSONArray achievements = event("onLoadAchievementResult").getJSONArray("data");
        // Four distinct ids come back in the order first written. Index 0 is unlocked (state 0)
        // and has no currentSteps because it is not incremental; index 1 is revealed (state 1).
        assertEquals(4, achievements.length());
        assertEquals(0, achievements.getJSONObject(0).getInt("state"));
        assertFalse(achievements.getJSONObject(0).has("currentSteps"));
        assertEquals(1, achievements.getJSONObject(1).getInt("state"));
        assertEquals(5, achievements.getJSONObject(2).getInt("currentSteps"));
        assertEquals(7, achievements.getJSONObject(3).getInt("currentSteps"));
    }

    @Test
    public void showAchievementsStartsTheScreenOnUnitysActivity() throws Exception {
        api.showAchievements();
        // The achievements screen is started for a result on Unity's activity with request code
        // 5005.
        assertEquals(5005, shadowOf(unity).getNextStartedActivityForResult().requestCode);

        shadowOf(AccountManager.get(unity)).removeAllAccounts();
        api.showAchievements();
        assertEquals(0, event("onDisplayAchievementFail").getInt("status"));
        // Failure sends an event instead, and no screen is started.
        assertNull(shadowOf(unity).getNextStartedActivityForResult());
    }

    @Test
    public void eventsAreSummedAndLoadedByIds() throws Exception {
        // "kills" sums to 2 + 3 = 5 and "deaths" to 1, giving two events with kills first.
        api.incrementEvent("kills", 2);
        api.incrementEvent("kills", 3);
        api.incrementEvent("deaths", 1);

        api.loadEvent(true);
        JSONArray all = event("onLoadEventResult").getJSONArray("data");
        assertEquals(2, all.length());
        assertEquals(5, all.getJSONObject(0).getLong("value"));

        // Loading by ids returns only the ids asked for.
        api.loadEventByIds(true, new String[]{"deaths"});
        JSONArray some = event("onLoadEventResult").getJSONArray("data");
        assertEquals(1, some.length());
        assertEquals("deaths", some.getJSONObject(0).getString("eventId"));
    }

    @Test
    public void loadGameStatesCountsThePlayersSessions() throws Exception {
        api.loadGameStates(true);
        // One session so far from Unity's activity.
        assertEquals(1, event("onLoadStatsResult").getJSONObject("data").getInt("numberOfSessions"));

        UnityPlayer.currentActivity = device();
        // After the same player loads from the activity device() returns, the count is 2 and the
        // days since last played are 0.
        api.loadGameStates(true);
        JSONObject stats = event("onLoadStatsResult").getJSONObject("data");
        assertEquals(2, stats.getInt("numberOfSessions"));
        assertEquals(0, stats.getInt("daysSinceLastPlayed"));
    }
}
