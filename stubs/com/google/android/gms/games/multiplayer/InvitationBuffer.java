/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class InvitationBuffer extends AbstractDataBuffer<Invitation> {
    public InvitationBuffer(List<Invitation> entries) {
        super(entries);
    }
}
