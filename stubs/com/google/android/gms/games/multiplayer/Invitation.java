/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** An invitation to a room or match; the stand-in's invitation id is the room's or match's id. */
public class Invitation extends AbstractSafeParcelable {
    public static final int INVITATION_TYPE_REAL_TIME = 0;
    public static final int INVITATION_TYPE_TURN_BASED = 1;

    private final String invitationId;
    private final int invitationType;
    private final Participant inviter;

    public Invitation(String invitationId, int invitationType, Participant inviter) {
        this.invitationId = invitationId;
        this.invitationType = invitationType;
        this.inviter = inviter;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public int getInvitationType() {
        return invitationType;
    }

    public Participant getInviter() {
        return inviter;
    }
}
