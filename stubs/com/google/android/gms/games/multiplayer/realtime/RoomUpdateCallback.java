/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer.realtime;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class RoomUpdateCallback {
    public abstract void onRoomCreated(int statusCode, @Nullable Room room);

    public abstract void onJoinedRoom(int statusCode, @Nullable Room room);

    public abstract void onLeftRoom(int statusCode, @NonNull String roomId);

    public abstract void onRoomConnected(int statusCode, @Nullable Room room);
}
