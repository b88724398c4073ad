// Stand-in for Google's auth-token call: a token made from a device account and the scope (no Google server here).
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleAuthUtil {
    /** An account not on the device is refused. */
    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        // Works on the main thread, which the real call refuses.
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(accountName)) {
                return UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes(StandardCharsets.UTF_8)).toString();
            }
        }
        throw new GoogleAuthException("BadUsername");
    }
}
