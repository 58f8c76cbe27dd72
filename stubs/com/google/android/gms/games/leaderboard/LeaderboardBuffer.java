/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class LeaderboardBuffer extends AbstractDataBuffer<Leaderboard> {
    public LeaderboardBuffer(List<Leaderboard> entries) {
        super(entries);
    }
}
