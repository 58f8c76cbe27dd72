/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient extends StandInClient {
    /** Each player's achievements by id, made on their first write. */
    private static final Map<String, Map<String, Achievement>> ACHIEVEMENTS = new HashMap<>();

    AchievementsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    private Map<String, Achievement> mine() {
        return ACHIEVEMENTS.computeIfAbsent(me, k -> new LinkedHashMap<>());
    }

    /**
     * Any id is accepted here and made on first write, whereas Play Games only knows achievements
     * defined for the game.
     */
    private Achievement write(String id) {
        return mine().computeIfAbsent(id, Achievement::new);
    }

    public void unlock(String id) {
        call(() -> write(id).state = Achievement.STATE_UNLOCKED);
    }

    public void reveal(String id) {
        call(() -> {
            Achievement achievement = write(id);
            if (achievement.state == Achievement.STATE_HIDDEN) {
                achievement.state = Achievement.STATE_REVEALED;
            }
            return null;
        });
    }

    public void increment(String id, int numSteps) {
        call(() -> {
            Achievement achievement = write(id);
            achievement.type = Achievement.TYPE_INCREMENTAL;
            return achievement.currentSteps += numSteps;
        });
    }

    /** Sets the steps, but never lowers them. */
    public void setSteps(String id, int numSteps) {
        call(() -> {
            Achievement achievement = write(id);
            achievement.type = Achievement.TYPE_INCREMENTAL;
            return achievement.currentSteps = Math.max(achievement.currentSteps, numSteps);
        });
    }

    public Task<Intent> getAchievementsIntent() {
        return screen("SHOW_ACHIEVEMENTS");
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return call(() -> new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(mine().values()))));
    }
}
