/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.multiplayer;

/** A participant's result in a finished match; the plugin passes none. */
public class ParticipantResult {
}
