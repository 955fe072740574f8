package com.bytedance.sdk.account.api;

/**
 * Stand-in for the maker's account SDK (sign-in is a service that is not rebuilt): the session of
 * the signed-in user that the app reads its login state from.
 */
public interface f {
    /** The session key, or null. */
    String a();

    /** Whether a user is signed in. */
    boolean b();

    /** The user id, 0 without a session. */
    long c();

    /** The secure user id. */
    String d();

    /** The avatar URL. */
    String e();

    /** The user name. */
    String f();

    /** The phone number. */
    String h();

    /** The user's account info, null without a session. */
    com.bytedance.sdk.account.j.a_2 i();

    /** Adds a listener for the session's account events. */
    void a(AccountEventListener listener);

    /** Refreshes the user info from the account server, for the given scene. */
    void a(String scene);
}
