/* Stand-in for Unity's player (Unity is not served by any registry reached here): only what the plugin reads. */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** The activity Unity runs in; Unity sets it. */
    public static Activity currentActivity;
}
