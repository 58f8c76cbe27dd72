/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer.turnbased;

import android.support.annotation.NonNull;

public abstract class TurnBasedMatchUpdateCallback {
    public abstract void onTurnBasedMatchReceived(@NonNull TurnBasedMatch match);

    public abstract void onTurnBasedMatchRemoved(@NonNull String matchId);
}
