/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps one all-time list a leaderboard: the time span and collection asked for are taken and not told apart. */
public class LeaderboardsClient extends StandInClient {
    private static final int PAGE_DIRECTION_NEXT = 0;

    /** Each leaderboard's best (highest) score of each player; a leaderboard is made on its first submit. */
    private static final Map<String, Map<String, Long>> BEST = new LinkedHashMap<>();

    LeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    public void submitScore(String leaderboardId, long score) {
        // The higher score is always kept here, whereas Play Games keeps the lower one on
        // leaderboards ordered smaller-is-better.
        call(() -> BEST.computeIfAbsent(leaderboardId, k -> new LinkedHashMap<>()).merge(me, score, Math::max));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return screen("SHOW_LEADERBOARD");
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return screen("SHOW_LEADERBOARDS");
    }

    public Task<AnnotatedData<Leaderboard>> loadLeaderboardMetadata(String leaderboardId, boolean forceReload) {
        return call(() -> {
            known(BEST.get(leaderboardId), "leaderboard " + leaderboardId);
            return new AnnotatedData<>(new Leaderboard(leaderboardId));
        });
    }

    public Task<AnnotatedData<LeaderboardBuffer>> loadLeaderboardMetadata(boolean forceReload) {
        return call(() -> {
            List<Leaderboard> leaderboards = new ArrayList<>();
            for (String leaderboardId : BEST.keySet()) {
                leaderboards.add(new Leaderboard(leaderboardId));
            }
            return new AnnotatedData<>(new LeaderboardBuffer(leaderboards));
        });
    }

    /**
     * No limit is checked on `maxResults` here, whereas Play Games accepts only 1 to 25.
     */
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int timeSpan, int collection,
                                                                 int maxResults, boolean forceReload) {
        return call(() -> new AnnotatedData<>(page(leaderboardId, 0, maxResults)));
    }

    /** A page around the player's own rank (from the top when the player has no score there). */
    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int timeSpan, int collection,
                                                                            int maxResults, boolean forceReload) {
        return call(() -> {
            LeaderboardScore mine = own(leaderboardId);
            int rank = mine == null ? 1 : (int) mine.getRank();
            return new AnnotatedData<>(page(leaderboardId, rank - 1 - maxResults / 2, maxResults));
        });
    }

    /** The page after (direction 0) or before (1) the one in the buffer, which may have been released. */
    public Task<AnnotatedData<LeaderboardScores>> loadMoreScores(LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        return call(() -> new AnnotatedData<>(page(buffer.leaderboardId,
                pageDirection == PAGE_DIRECTION_NEXT ? buffer.to : buffer.from - maxResults, maxResults)));
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        return call(() -> new AnnotatedData<>(own(leaderboardId)));
    }

    private List<LeaderboardScore> ranking(String leaderboardId) {
        List<Map.Entry<String, Long>> best = new ArrayList<>(known(BEST.get(leaderboardId), "leaderboard " + leaderboardId).entrySet());
        best.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<LeaderboardScore> scores = new ArrayList<>();
        for (Map.Entry<String, Long> entry : best) {
            scores.add(new LeaderboardScore(scores.size() + 1, entry.getValue(), new Player(entry.getKey())));
        }
        return scores;
    }

    private LeaderboardScore own(String leaderboardId) {
        for (LeaderboardScore score : ranking(leaderboardId)) {
            if (score.getScoreHolder().getPlayerId().equals(me)) {
                return score;
            }
        }
        return null;
    }

    private LeaderboardScores page(String leaderboardId, int from, int maxResults) {
        List<LeaderboardScore> ranking = ranking(leaderboardId);
        from = Math.max(0, Math.min(from, ranking.size()));
        List<LeaderboardScore> page = new ArrayList<>(ranking.subList(from, Math.min(ranking.size(), from + maxResults)));
        return new LeaderboardScores(new Leaderboard(leaderboardId), new LeaderboardScoreBuffer(leaderboardId, from, page));
    }

    public static class LeaderboardScores {
        private final Leaderboard leaderboard;
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
            this.leaderboard = leaderboard;
            this.scores = scores;
        }

        public Leaderboard getLeaderboard() {
            return leaderboard;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        public void release() {
            scores.release();
        }
    }
}
