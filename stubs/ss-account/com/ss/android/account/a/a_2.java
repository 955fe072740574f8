package com.ss.android.account.a;

/**
 * Stand-in for the account SDK's base class of a host's captcha verifier (sign-in is not
 * rebuilt); the host implements both calls of b_2.
 */
public abstract class a_2 implements b_2 {
}
