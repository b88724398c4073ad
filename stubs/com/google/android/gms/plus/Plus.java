// Stand-in for Google+ sign-in's scope.
package com.google.android.gms.plus;

public final class Plus {
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
}
