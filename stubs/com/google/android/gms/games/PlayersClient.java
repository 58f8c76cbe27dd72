/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class PlayersClient extends StandInClient {
    PlayersClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    public Task<Player> getCurrentPlayer() {
        // The id is the account's name here, unlike Play Games.
        return call(() -> new Player(me));
    }
}
