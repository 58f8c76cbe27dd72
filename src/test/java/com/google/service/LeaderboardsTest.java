/*
 * Leaderboard job tests on one board named after the player. Before each test, two new accounts
 * score 300 and 200 and the player submits 150 and then 100. The player's best score of 150
 * therefore ranks third. The load-more calls page from the last load of their kind and send status
 * 0 when there is none.
 */
package com.google.service;

import android.accounts.AccountManager;

import com.google.android.gms.games.Games;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leaderboard jobs, with two other players' scores beside the player's. */
public class LeaderboardsTest extends UnityTestBase {
    private String board;

    @Before
    public void submitScores() {
        board = "board-" + me;
        Games.getLeaderboardsClient(device(), newAccount()).submitScore(board, 300);
        Games.getLeaderboardsClient(device(), newAccount()).submitScore(board, 200);
        api.submitLeaderboardScore(board, 150);
        // 100 is below the player's 150, so 150 stays the recorded score; the rank test reads 150.
        api.submitLeaderboardScore(board, 100);
    }

    private static long rawScore(JSONObject result, int index) throws Exception {
        // Returns the raw score of the entry at index in the event's "scores" array.
        return result.getJSONObject("data").getJSONArray("scores").getJSONObject(index).getLong("rawScore");
    }

    @Test
    public void loadTopScoresSendsTheHighestScoresRankedFromOne() throws Exception {
        // Two entries come back: 300 ranked 1, then 200.
        api.loadTopScores(board, 2, 0, 2, true);
        JSONObject result = event("onLoadTopScoresResult");
        assertEquals(board, result.getJSONObject("data").getJSONObject("leaderboard").getString("leaderboardId"));
        JSONArray scores = result.getJSONObject("data").getJSONArray("scores");
        assertEquals(2, scores.length());
        assertEquals(1, scores.getJSONObject(0).getLong("rank"));
        assertEquals(300, scores.getJSONObject(0).getLong("rawScore"));
        assertEquals(200, scores.getJSONObject(1).getLong("rawScore"));
    }

    @Test
    public void loadMoreTopScoresPagesFromTheLastLoad() throws Exception {
        api.loadMoreTopScores(2, 0);
        // Nothing has been loaded yet, so there is no page to continue from.
        assertEquals(0, event("onLoadTopScoresResult").getInt("status"));

        api.loadTopScores(board, 2, 0, 2, true);
        api.loadMoreTopScores(2, 0);
        JSONObject next = event("onLoadTopScoresResult");
        // After the top two, the next page holds only 150, because the player's 100 was not kept.
        assertEquals(1, next.getJSONObject("data").getJSONArray("scores").length());
        assertEquals(150, rawScore(next, 0));
        api.loadMoreTopScores(2, 1);
        // With 1 as the second argument, the page returned starts at 300 again.
        assertEquals(300, rawScore(event("onLoadTopScoresResult"), 0));
    }

    @Test
    public void playerCenteredScoresPageAroundThePlayer() throws Exception {
        api.loadMorePlayerCenteredScores(1, 0);
        assertEquals(0, event("onLoadPlayerCenteredScoresResult").getInt("status"));

        api.loadPlayerCenteredScores(board, 2, 0, 1, true);
        JSONObject own = event("onLoadPlayerCenteredScoresResult");
        // The centered load starts at the player's own entry.
        assertEquals(me, own.getJSONObject("data").getJSONArray("scores").getJSONObject(0).getJSONObject("scoreHolder").getString("playerId"));
        // Each call with 1 moves one entry toward the top from the last page: 150, then 200, then
        // 300.
        api.loadMorePlayerCenteredScores(1, 1);
        assertEquals(200, rawScore(event("onLoadPlayerCenteredScoresResult"), 0));
        api.loadMorePlayerCenteredScores(1, 1);
        assertEquals(300, rawScore(event("onLoadPlayerCenteredScoresResult"), 0));
    }

    @Test
    public void loadCurrentPlayerLeaderboardScoreSendsTheBestScoreAndRank() throws Exception {
        api.loadCurrentPlayerLeaderboardScore(board, 2, 0);
        JSONObject score = event("onLoadCurrentPlayerScoresResult").getJSONObject("data");
        // Rank 3, behind 300 and 200, with the best score of 150.
        assertEquals(3, score.getLong("rank"));
        assertEquals(150, score.getLong("rawScore"));
    }

    @Test
    public void leaderboardMetadataIsLoadedByIdOrAll() throws Exception {
        api.loadLeaderboardMetadata(board, true);
        assertEquals(board, event("onLoadLeaderboardMetadataResult").getJSONObject("data").getString("leaderboardId"));
        api.loadLeaderboardMetadata("unknown", true);
        // An id the player has no board for gives status 0.
        assertEquals(0, event("onLoadLeaderboardMetadataResult").getInt("status"));

        api.loadLeaderboardMetadatas(true);
        assertTrue(event("onLoadLeaderboardMetadatasResult").getJSONArray("data").toString().contains(board));
    }

    @Test
    public void showLeaderboardsStartTheScreenOnUnitysActivity() throws Exception {
        api.showLeaderboard(board);
        // The single-board and all-boards screens both use request code 5006.
        assertEquals(5006, shadowOf(unity).getNextStartedActivityForResult().requestCode);
        api.showLeaderboards();
        assertEquals(5006, shadowOf(unity).getNextStartedActivityForResult().requestCode);

        shadowOf(AccountManager.get(unity)).removeAllAccounts();
        api.showLeaderboards();
        assertEquals(0, event("onDisplayLeaderboardFail").getInt("status"));
    }
}
