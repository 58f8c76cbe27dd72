/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

/** A page of a leaderboard's ranking; it remembers where the page stands, so paging on works after release. */
public class LeaderboardScoreBuffer extends AbstractDataBuffer<LeaderboardScore> {
    public final String leaderboardId;
    public final int from;
    public final int to;

    public LeaderboardScoreBuffer(String leaderboardId, int from, List<LeaderboardScore> entries) {
        super(entries);
        this.leaderboardId = leaderboardId;
        this.from = from;
        this.to = from + entries.size();
    }
}
