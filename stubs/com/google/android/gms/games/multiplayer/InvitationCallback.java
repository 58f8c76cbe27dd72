/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer;

import android.support.annotation.NonNull;

public abstract class InvitationCallback {
    public abstract void onInvitationReceived(@NonNull Invitation invitation);

    public abstract void onInvitationRemoved(@NonNull String invitationId);
}
