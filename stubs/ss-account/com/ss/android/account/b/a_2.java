package com.ss.android.account.b;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): a third-party platform bound to
 * the account — b the platform's name, d the screen name, e the avatar URL, f the user id there.
 */
public class a_2 {
    public String b;
    public String d;
    public String e;
    public String f;
}
