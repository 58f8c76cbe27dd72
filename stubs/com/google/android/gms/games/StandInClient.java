/* Stand-in for the Play Games client library (not served by any registry reached here), see README: what every
 * client shares. The server is in memory, one per process: each client class keeps its part of it in static fields
 * and acts as the player whose account made it. */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

abstract class StandInClient {
    /** The status code of a multiplayer callback whose request failed. */
    static final int STATUS_FAILED = 1;
    private static int lastId;

    final Activity activity;
    /** The player's id, which is its participant id too: the account's name; null when nobody signed in. */
    final String me;

    StandInClient(Activity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.me = account == null ? null : account.getAccount().name;
        if (me != null) {
            PlayerStatsClient.startSession(me, activity);
        }
    }

    /** Runs a request on the server for this player: a complete task with its answer, or with what it failed on. */
    <T> Task<T> call(Callable<T> request) {
        // Tasks here are already complete when returned; Play Games tasks complete later, once the
        // service answers.
        try {
            require(me != null, "sign-in required");
            return new Task<>(request.call(), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    /** The intent of a Play Games screen; what the user picks there comes back as its activity result. */
    Task<Intent> screen(String name) {
        return call(() -> new Intent("com.google.android.gms.games." + name));
    }

    /** The seats that a match's or room's auto-match criteria leave open for other players. */
    static int autoMatchSeats(Bundle criteria) {
        return criteria == null ? 0 : criteria.getInt("min_automatch_players");
    }

    static void require(boolean condition, String failure) {
        if (!condition) {
            throw new IllegalStateException(failure);
        }
    }

    static <T> T known(T value, String what) {
        require(value != null, what + " not found");
        return value;
    }

    static String newId(String kind) {
        return kind + "-" + ++lastId;
    }
}
