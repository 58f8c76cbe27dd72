/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InvitationsClient extends StandInClient {
    private static final Map<String, List<InvitationCallback>> CALLBACKS = new HashMap<>();
    /** Each player's open invitations, to rooms and to matches, by id. */
    private static final Map<String, Map<String, Invitation>> OPEN = new HashMap<>();

    InvitationsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    public Task<Void> registerInvitationCallback(InvitationCallback callback) {
        return call(() -> {
            CALLBACKS.computeIfAbsent(me, k -> new ArrayList<>()).add(callback);
            return null;
        });
    }

    public Task<Intent> getInvitationInboxIntent() {
        return screen("SHOW_INVITATIONS");
    }

    public Task<AnnotatedData<InvitationBuffer>> loadInvitations() {
        return call(() -> new AnnotatedData<>(new InvitationBuffer(new ArrayList<>(open(me).values()))));
    }

    static Map<String, Invitation> open(String player) {
        return OPEN.computeIfAbsent(player, k -> new LinkedHashMap<>());
    }

    /** Gives the player the invitation and tells its callbacks. */
    static void invite(String player, Invitation invitation) {
        open(player).put(invitation.getInvitationId(), invitation);
        for (InvitationCallback callback : CALLBACKS.getOrDefault(player, Collections.emptyList())) {
            callback.onInvitationReceived(invitation);
        }
    }

    /** Takes the invitation back from the player and tells its callbacks. */
    static void withdraw(String player, String invitationId) {
        if (open(player).remove(invitationId) != null) {
            for (InvitationCallback callback : CALLBACKS.getOrDefault(player, Collections.emptyList())) {
                callback.onInvitationRemoved(invitationId);
            }
        }
    }

    /** The player answered (or put away) the invitation. */
    static Invitation answer(String player, String invitationId) {
        return known(open(player).remove(invitationId), "invitation " + invitationId);
    }
}
