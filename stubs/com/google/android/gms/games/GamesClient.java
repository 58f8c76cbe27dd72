/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class GamesClient extends StandInClient {
    GamesClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    /** What the intent that started the game's activity carries, as a launch from a notification does;
     * null after a plain launch. */
    public Task<Bundle> getActivationHint() {
        return call(() -> activity.getIntent().getExtras());
    }
}
