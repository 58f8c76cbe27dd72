/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.achievement;

/** An achievement as the stand-in server keeps it for one player: AchievementsClient writes its fields. */
public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String achievementId;
    public int type = TYPE_STANDARD;
    public int state = STATE_HIDDEN;
    public int currentSteps;

    public Achievement(String achievementId) {
        this.achievementId = achievementId;
    }

    public String getAchievementId() {
        return achievementId;
    }

    /**
     * Gives the id; the library gives the achievement's display name.
     */
    public String getName() {
        return achievementId;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }
}
