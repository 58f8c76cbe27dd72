/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer.realtime;

import android.support.annotation.NonNull;

public interface OnRealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(@NonNull RealTimeMessage message);
}
