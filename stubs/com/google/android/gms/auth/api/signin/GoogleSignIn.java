/* Stand-in for Google sign-in (not served by any registry reached here): the device's Google account is the signed-in one. */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class GoogleSignIn {
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Any device Google account counts as signed in; Play services needs a sign-in.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        return accounts.length == 0 ? null : new GoogleSignInAccount(accounts[0]);
    }
}
