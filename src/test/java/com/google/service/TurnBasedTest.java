/*
 * These tests drive GoogleGameAPI's invitation and turn-based calls as the signed-in player `me`
 * while a second account on a device of its own acts through a TurnBasedMultiplayerClient
 * directly, so both sides change the same shared stub state. Each test calls the plugin, then
 * reads back the JSON that the listener recorded under the result's event name, taking the last
 * event of that name. The helpers `started()` and `invited()` build a match from either side.
 * Screen calls are answered with `answerScreen`, which plays the proxy activity and the picked
 * result.
 */
package com.google.service;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The invitation and turn-based jobs, against another player on a device of its own. */
public class TurnBasedTest extends UnityTestBase {
    /**
     * Account name of the second player, which the plugin takes as a participant id: later asserts
     * find it inside `participantIds`.
     */
    private String other;
    /**
     * Acts for the other player, so matches and invitations can be changed behind the plugin's
     * back and its listeners can be checked.
     */
    private TurnBasedMultiplayerClient them;

    @Before
    public void meetOtherPlayer() {
        // This account is never added to `unity`'s AccountManager, so sign-in there still resolves
        // to `me`.
        GoogleSignInAccount account = newAccount();
        other = account.getAccount().name;
        them = Games.getTurnBasedMultiplayerClient(device(), account);
    }

    /** A match the player made, inviting the other player, who accepts. */
    private String started() throws Exception {
        // Zero for both auto-match arguments with one invitee gives a match with just the two
        // players; the match id is read from the result event before the other side can accept.
        api.createTurnbasedMatch(0, 0, new String[]{other});
        String matchId = event("onInitiateTurnbasedMatchResult").getJSONObject("data").getString("matchId");
        // Accepting through the other player's own client makes both players participants before
        // the test goes on.
        them.acceptInvitation(matchId);
        return matchId;
    }

    /** A match the other player made, inviting the player. */
    private String invited() {
        // The id is read straight from the returned task, so the invitation already waits in
        // `me`'s open list when this returns.
        return them.createMatch(TurnBasedMatchConfig.builder().addInvitedPlayers(JSONUtil.arrayToList(new String[]{me})).build())
                .getResult().getMatchId();
    }

    @Test
    public void invitationListenerSendsReceivedAndRemovedInvitations() throws Exception {
        // Registered before the invitation is made, so the receive callback has a listener to
        // reach.
        api.registerInvitationListener();
        String matchId = invited();
        assertEquals(matchId, event("onInvitationReceived").getString("invitationId"));
        them.cancelMatch(matchId);
        // The removal event's data is the bare id rather than JSON, which is why `raw` is used
        // instead of `event`.
        assertEquals(matchId, raw(events, "onInvitationRemoved"));
    }

    @Test
    public void matchUpdateListenerSendsPassedTurnsAndRemovedMatches() throws Exception {
        api.registerTurnBasedMatchUpdateListener();
        String matchId = started();
        // Passing the turn to the other player with no data, then having them pass it back, is
        // what yields the received update.
        api.takeTurn(matchId, null, other);
        them.takeTurn(matchId, new byte[]{1}, me);
        JSONObject received = event("onTurnBasedMatchReceived");
        assertEquals(matchId, received.getString("matchId"));
        // The status is as `me` sees it: the turn came back, so it is `me`'s turn.
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, received.getInt("turnStatus"));
        them.cancelMatch(matchId);
        assertEquals(matchId, raw(events, "onTurnBasedMatchRemoved"));
    }

    @Test
    public void loadRTInvitationsSendsTheOpenInvitations() throws Exception {
        String matchId = invited();
        api.loadRTInvitations();
        assertEquals(matchId, event("onLoadRTInvitationsResult").getJSONArray("data").getJSONObject(0).getString("invitationId"));
    }

    @Test
    public void inboxesSendThePickedInvitationOrMatch() throws Exception {
        String matchId = invited();
        api.showInvitationInbox();
        // The picked invitation is the first one in `me`'s own open list, which is the one
        // `invited()` just made.
        answerScreen(5010, Activity.RESULT_OK, new Intent().putExtra("invitation", Games.getInvitationsClient(unity,
                GoogleSignIn.getLastSignedInAccount(unity)).loadInvitations().getResult().get().get(0)));
        assertEquals(matchId, event("onShowInvitationBoxResult").getJSONObject("data").getJSONObject("invitation").getString("invitationId"));
        api.showInvitationInbox();
        // A cancelled inbox still sends the result event, with status 0.
        answerScreen(5010, Activity.RESULT_CANCELED, null);
        assertEquals(0, event("onShowInvitationBoxResult").getInt("status"));

        api.showTurnbasedInvitationBox();
        // The turn-based inbox returns its pick under the `turn_based_match` extra; the match is
        // loaded from the other side.
        answerScreen(5013, Activity.RESULT_OK, new Intent().putExtra("turn_based_match", them.loadMatch(matchId).getResult().get()));
        assertEquals(matchId, event("onShowTurnbasedInvitationInboxResult").getJSONObject("data").getJSONObject("turnBasedMatch").getString("matchId"));
    }

    @Test
    public void selectOpponentsSendsThePickedPlayers() throws Exception {
        api.showSelectTurnbasedOpponentsBox(1, 2, true);
        // The `players` and `min_automatch_players` extras come back as `players` and
        // `minAutoMatchPlayers` in the event data.
        answerScreen(5012, Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", JSONUtil.arrayToList(new String[]{other}))
                .putExtra("min_automatch_players", 1));
        JSONObject data = event("onInviteTurnbasedPlayerResult").getJSONObject("data");
        assertEquals(other, data.getJSONArray("players").getString(0));
        assertEquals(1, data.getInt("minAutoMatchPlayers"));
    }

    @Test
    public void createTurnbasedMatchInvitesPlayersOrOpensSeats() throws Exception {
        api.createTurnbasedMatch(0, 0, new String[]{other});
        JSONObject match = event("onInitiateTurnbasedMatchResult").getJSONObject("data");
        // With an invitee, the creator's new match is active and starts on the creator's turn.
        assertEquals(TurnBasedMatch.MATCH_STATUS_ACTIVE, match.getInt("status"));
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, match.getInt("turnStatus"));
        assertTrue(match.getJSONArray("participantIds").toString().contains(other));

        // No invitee and one auto-match seat leave the match waiting for auto-matching.
        api.createTurnbasedMatch(1, 1, null);
        match = event("onInitiateTurnbasedMatchResult").getJSONObject("data");
        assertEquals(TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING, match.getInt("status"));
    }

    @Test
    public void takeTurnPassesTheTurnWithTheData() throws Exception {
        String matchId = started();
        api.takeTurn(matchId, new byte[]{7}, other);
        JSONObject match = event("onTakeTurnResult").getJSONObject("data");
        assertEquals(other, match.getString("pendingParticipantId"));
        // Turn data travels Base64-encoded without line breaks, so the expected text is encoded
        // the same way.
        assertEquals(Base64.encodeToString(new byte[]{7}, Base64.NO_WRAP), match.getString("data"));

        // The turn now belongs to the other player, so a second turn by `me` fails and reports
        // status 0.
        api.takeTurn(matchId, new byte[]{8}, other);
        assertEquals(0, event("onTakeTurnResult").getInt("status"));
    }

    @Test
    public void finishTurnbasedMatchCompletesTheMatchWithOrWithoutData() throws Exception {
        api.finishTurnbasedMatch(started(), new byte[]{5});
        JSONObject match = event("onFinishTurnbasedMatchResult").getJSONObject("data");
        assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, match.getInt("status"));
        assertEquals(Base64.encodeToString(new byte[]{5}, Base64.NO_WRAP), match.getString("data"));

        // Finishing with null data still completes the match.
        api.finishTurnbasedMatch(started(), null);
        assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, event("onFinishTurnbasedMatchResult").getJSONObject("data").getInt("status"));
    }

    @Test
    public void leavingAMatchOnAndOffTurn() throws Exception {
        String matchId = started();
        // Leaving during one's own turn hands the turn to the named participant.
        api.leaveMatchDuringTurn(matchId, other);
        assertEquals(1, event("onLeaveTurnBaseMatchResult").getInt("status"));

        String offTurn = started();
        // The turn is passed first, so the leave below happens while it is not `me`'s turn.
        api.takeTurn(offTurn, null, other);
        api.leaveTurnBasedMatch(offTurn);
        assertEquals(1, event("onLeaveTurnBaseMatchResult").getInt("status"));
        // Checked from the other player's side, since `me` no longer belongs to the match.
        assertFalse(them.loadMatch(offTurn).getResult().get().getParticipantIds().contains(me));
    }

    @Test
    public void cancelAndDismissTakeTheMatchAway() throws Exception {
        String canceled = started();
        api.cancelTurnBasedMatch(canceled);
        // The cancel result's data is the match id itself, not an object.
        assertEquals(canceled, event("onCancelTurnbasedMatchResult").getString("data"));

        String dismissed = started();
        api.dismissTurnBasedMatch(dismissed);
        assertEquals(1, event("onDismissTurnbasedMatchResult").getInt("status"));
        api.loadTurnBasedMatches(0, new int[]{1, 2, 3});
        // After a dismissal, the match appears in none of the lists that the load returns.
        assertFalse(event("onLoadTurnbasedMatchesResult").toString().contains(dismissed));
    }

    @Test
    public void loadTurnBasedMatchesSortsMatchesByTurn() throws Exception {
        String mine = started();
        String theirs = started();
        // Passing the turn moves this match into the other player's turn.
        api.takeTurn(theirs, null, other);
        String invitation = invited();
        api.loadTurnBasedMatch("unknown");
        // An unknown match id reports status 0.
        assertEquals(0, event("onLoadTurnBasedMatchResult").getInt("status"));
        api.loadTurnBasedMatch(mine);
        assertEquals(mine, event("onLoadTurnBasedMatchResult").getJSONObject("data").getString("matchId"));

        // The three lists keep invitations, `me`'s turns and the other player's turns apart, each
        // holding the one item made above.
        api.loadTurnBasedMatches(0, new int[]{0, 1, 2, 3});
        JSONObject lists = event("onLoadTurnbasedMatchesResult").getJSONObject("data");
        assertEquals(invitation, lists.getJSONArray("invitations").getJSONObject(0).getString("invitationId"));
        assertEquals(mine, lists.getJSONArray("myTurnMatches").getJSONObject(0).getString("matchId"));
        assertEquals(theirs, lists.getJSONArray("theirTurnMatches").getJSONObject(0).getString("matchId"));
        api.loadTurnBasedMatches(0, new int[]{2});
        // Asking only for 2 leaves `myTurnMatches` empty even though `mine` is still open.
        assertEquals(0, event("onLoadTurnbasedMatchesResult").getJSONObject("data").getJSONArray("myTurnMatches").length());
    }

    @Test
    public void rematchTurnBasedStartsANewMatchWithTheSamePlayers() throws Exception {
        String matchId = started();
        // The match is finished first, and the rematch is asked for on that completed match.
        api.finishTurnbasedMatch(matchId, null);
        api.rematchTurnBased(matchId);
        JSONObject rematch = event("onRematchTurnBasedResult").getJSONObject("data");
        // A rematch is a new match id that keeps the same participants.
        assertNotEquals(matchId, rematch.getString("matchId"));
        assertTrue(rematch.getJSONArray("participantIds").toString().contains(other));
    }

    @Test
    public void invitationsAreAcceptedDeclinedOrDismissed() throws Exception {
        String accepted = invited();
        api.acceptTurnBasedInvitation(accepted);
        // Accepting puts `me` among the participants.
        assertTrue(event("onAcceptTurnBasedInvitationResult").getJSONObject("data").getJSONArray("participantIds").toString().contains(me));

        api.declineTurnBasedInvitation(invited());
        assertEquals(1, event("onDeclineTurnbasedInvitationResult").getInt("status"));
        api.dismissTurnBasedInvitation(invited());
        assertEquals(1, event("onDismissTurnBasedInvitationResult").getInt("status"));
        api.loadRTInvitations();
        // Accepted, declined and dismissed invitations all leave the open list, so nothing remains
        // to load.
        assertEquals(0, event("onLoadRTInvitationsResult").getJSONArray("data").length());
    }
}
