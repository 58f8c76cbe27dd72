/*
 * Lazily created holder for the activity Unity currently shows and the account last signed in on
 * it. Its event method forwards to GoogleGameAPI's instance, so both classes reach Unity through
 * the same game listener.
 */
package com.google.service;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.unity3d.player.UnityPlayer;

/**
 * 谷歌服务: Unity的当前页面, 登录的账号, 和发给Unity的事件
 */
public class GoogleServiceAPI {

    protected static GoogleServiceAPI serviceAPI;

    public static GoogleServiceAPI getInstance() {
        if (serviceAPI == null)
            serviceAPI = new GoogleServiceAPI();
        return serviceAPI;
    }

    public Activity getContextActivity() {
        return UnityPlayer.currentActivity;
    }

    public GoogleSignInAccount getGoogleSignInAccount() {
        // Read afresh on each call from Unity's current activity, so it follows activity changes.
        // It is null when no account has signed in.
        return GoogleSignIn.getLastSignedInAccount(getContextActivity());
    }

    /**
     * 通过 {@link GoogleGameAPI} 的游戏监听发给Unity
     */
    public void sendEventToUnity(String method, String data) {
        GoogleGameAPI.getInstance().sendEventToUnity(method, data);
    }
}
