/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public class TurnBasedMatchConfig {
    private final ArrayList<String> invitedPlayerIds = new ArrayList<>();
    private Bundle autoMatchCriteria;

    public static Builder builder() {
        return new Builder();
    }

    public String[] getInvitedPlayerIds() {
        return invitedPlayerIds.toArray(new String[0]);
    }

    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    public static final class Builder {
        private final TurnBasedMatchConfig config = new TurnBasedMatchConfig();

        public Builder addInvitedPlayers(ArrayList<String> playerIds) {
            config.invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            config.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        /**
         * Returns the Builder's own config, so later Builder calls still alter it; the library
         * builds a new one.
         */
        public TurnBasedMatchConfig build() {
            return config;
        }
    }
}
