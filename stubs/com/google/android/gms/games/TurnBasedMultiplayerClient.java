/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch.*;

public class TurnBasedMultiplayerClient extends StandInClient {
    private static final Map<String, Match> MATCHES = new LinkedHashMap<>();
    private static final Map<String, List<TurnBasedMatchUpdateCallback>> CALLBACKS = new HashMap<>();

    /** A match as the server keeps it. */
    private static class Match {
        final String id = newId("match");
        final String creatorId;
        final List<String> players = new ArrayList<>();
        final List<String> invited = new ArrayList<>();
        final Set<String> dismissed = new HashSet<>();
        int openSeats;
        int status;
        String pending;
        byte[] data;

        Match(String creatorId) {
            this.creatorId = creatorId;
        }

        int turnStatus(String player) {
            if (status == MATCH_STATUS_COMPLETE) {
                return MATCH_TURN_STATUS_COMPLETE;
            }
            if (invited.contains(player)) {
                return MATCH_TURN_STATUS_INVITED;
            }
            return player.equals(pending) ? MATCH_TURN_STATUS_MY_TURN : MATCH_TURN_STATUS_THEIR_TURN;
        }

        TurnBasedMatch view(String player) {
            ArrayList<String> participants = new ArrayList<>(players);
            participants.addAll(invited);
            return new TurnBasedMatch(id, status, turnStatus(player), creatorId, pending, participants, data);
        }
    }

    TurnBasedMultiplayerClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    public Task<Void> registerTurnBasedMatchUpdateCallback(TurnBasedMatchUpdateCallback callback) {
        return call(() -> {
            CALLBACKS.computeIfAbsent(me, k -> new ArrayList<>()).add(callback);
            return null;
        });
    }

    /**
     * The three arguments are ignored in this stub, which returns only a bare intent; the real
     * client uses them to limit how many opponents the selection screen lets the user pick and
     * whether it offers auto-matching.
     */
    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return screen("SELECT_TURN_BASED_OPPONENTS");
    }

    public Task<Intent> getInboxIntent() {
        return screen("SHOW_MATCHES");
    }

    /** A new match, the creator's turn; an auto-match create fills another player's open seat instead. */
    public Task<TurnBasedMatch> createMatch(TurnBasedMatchConfig config) {
        return call(() -> {
            int seats = autoMatchSeats(config.getAutoMatchCriteria());
            for (Match match : MATCHES.values()) {
                if (seats > 0 && match.openSeats > 0 && !match.players.contains(me)) {
                    match.players.add(me);
                    if (--match.openSeats == 0) {
                        match.status = MATCH_STATUS_ACTIVE;
                    }
                    if (match.pending == null) {
                        match.pending = me;
                    }
                    return match.view(me);
                }
            }
            return start(Arrays.asList(config.getInvitedPlayerIds()), seats);
        });
    }

    private TurnBasedMatch start(List<String> invited, int seats) {
        Match match = new Match(me);
        match.players.add(me);
        match.invited.addAll(invited);
        match.openSeats = seats;
        match.status = seats > 0 ? MATCH_STATUS_AUTO_MATCHING : MATCH_STATUS_ACTIVE;
        match.pending = me;
        MATCHES.put(match.id, match);
        for (String player : invited) {
            InvitationsClient.invite(player, new Invitation(match.id, Invitation.INVITATION_TYPE_TURN_BASED, new Participant(me)));
        }
        return match.view(me);
    }

    private Match match(String matchId) {
        return known(MATCHES.get(matchId), "match " + matchId);
    }

    private Match myTurn(String matchId) {
        Match match = match(matchId);
        require(match.status != MATCH_STATUS_COMPLETE && me.equals(match.pending), "not your turn in match " + matchId);
        return match;
    }

    /** Tells the player's callbacks of the match. */
    private static void tell(Match match, String player) {
        for (TurnBasedMatchUpdateCallback callback : CALLBACKS.getOrDefault(player, Collections.emptyList())) {
            callback.onTurnBasedMatchReceived(match.view(player));
        }
    }

    public Task<TurnBasedMatch> takeTurn(String matchId, byte[] matchData, String pendingParticipantId) {
        return call(() -> {
            Match match = myTurn(matchId);
            match.data = matchData;
            match.pending = pendingParticipantId;
            tell(match, pendingParticipantId);
            return match.view(me);
        });
    }

    public Task<TurnBasedMatch> finishMatch(String matchId) {
        return finishMatch(matchId, null);
    }

    /**
     * The participant results are ignored in this stub, so the returned match carries no placings;
     * the real client records each given result (win, loss, tie and placing) with the finished
     * match.
     */
    public Task<TurnBasedMatch> finishMatch(String matchId, byte[] matchData, ParticipantResult... results) {
        return call(() -> {
            Match match = myTurn(matchId);
            if (matchData != null) {
                match.data = matchData;
            }
            match.status = MATCH_STATUS_COMPLETE;
            match.pending = null;
            for (String player : match.players) {
                if (!player.equals(me)) {
                    tell(match, player);
                }
            }
            return match.view(me);
        });
    }

    /** Leaves while it is not the player's turn. */
    public Task<Void> leaveMatch(String matchId) {
        return call(() -> {
            Match match = match(matchId);
            require(!me.equals(match.pending), "it is your turn in match " + matchId);
            match.players.remove(me);
            return null;
        });
    }

    public Task<Void> leaveMatchDuringTurn(String matchId, String pendingParticipantId) {
        return call(() -> {
            Match match = myTurn(matchId);
            match.players.remove(me);
            match.pending = pendingParticipantId;
            tell(match, pendingParticipantId);
            return null;
        });
    }

    /** Removes the match from the others' lists and withdraws its invitations. */
    public Task<String> cancelMatch(String matchId) {
        return call(() -> {
            Match match = known(MATCHES.remove(matchId), "match " + matchId);
            match.players.remove(me);
            for (String player : match.players) {
                for (TurnBasedMatchUpdateCallback callback : CALLBACKS.getOrDefault(player, Collections.emptyList())) {
                    callback.onTurnBasedMatchRemoved(matchId);
                }
            }
            for (String player : match.invited) {
                InvitationsClient.withdraw(player, matchId);
            }
            return matchId;
        });
    }

    public Task<Void> dismissMatch(String matchId) {
        return call(() -> {
            match(matchId).dismissed.add(me);
            return null;
        });
    }

    public Task<AnnotatedData<TurnBasedMatch>> loadMatch(String matchId) {
        return call(() -> new AnnotatedData<>(match(matchId).view(me)));
    }

    /** The player's invitations and matches of the turn statuses asked, but those it dismissed. */
    public Task<AnnotatedData<LoadMatchesResponse>> loadMatchesByStatus(int invitationSortOrder, int[] matchTurnStatuses) {
        // The invitation sort order is ignored in this stub, so invitations come in the order the
        // invitations client keeps them; the real client sorts them by the order asked for.
        return call(() -> {
            List<Integer> asked = new ArrayList<>();
            for (int turnStatus : matchTurnStatuses) {
                asked.add(turnStatus);
            }
            List<Invitation> invitations = new ArrayList<>();
            for (Invitation invitation : InvitationsClient.open(me).values()) {
                if (asked.contains(MATCH_TURN_STATUS_INVITED) && invitation.getInvitationType() == Invitation.INVITATION_TYPE_TURN_BASED) {
                    invitations.add(invitation);
                }
            }
            List<List<TurnBasedMatch>> byTurn = Arrays.asList(null, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            for (Match match : MATCHES.values()) {
                if (match.players.contains(me) && !match.dismissed.contains(me) && asked.contains(match.turnStatus(me))) {
                    byTurn.get(match.turnStatus(me)).add(match.view(me));
                }
            }
            return new AnnotatedData<>(new LoadMatchesResponse(new InvitationBuffer(invitations),
                    new TurnBasedMatchBuffer(byTurn.get(MATCH_TURN_STATUS_MY_TURN)),
                    new TurnBasedMatchBuffer(byTurn.get(MATCH_TURN_STATUS_THEIR_TURN)),
                    new TurnBasedMatchBuffer(byTurn.get(MATCH_TURN_STATUS_COMPLETE))));
        });
    }

    /** A new match with the same players, the rematching player's turn. */
    public Task<TurnBasedMatch> rematch(String matchId) {
        return call(() -> {
            List<String> others = new ArrayList<>(match(matchId).players);
            others.remove(me);
            return start(others, 0);
        });
    }

    public Task<TurnBasedMatch> acceptInvitation(String invitationId) {
        return call(() -> {
            InvitationsClient.answer(me, invitationId);
            Match match = match(invitationId);
            match.invited.remove(me);
            match.players.add(me);
            return match.view(me);
        });
    }

    public Task<Void> declineInvitation(String invitationId) {
        return call(() -> {
            InvitationsClient.answer(me, invitationId);
            match(invitationId).invited.remove(me);
            return null;
        });
    }

    public Task<Void> dismissInvitation(String invitationId) {
        return call(() -> {
            InvitationsClient.answer(me, invitationId);
            return null;
        });
    }
}
