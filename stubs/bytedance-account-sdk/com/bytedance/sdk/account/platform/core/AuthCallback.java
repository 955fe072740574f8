package com.bytedance.sdk.account.platform.core;

/**
 * Stand-in for the account SDK's AuthCallback (sign-in is not rebuilt): the listener that a carrier
 * sign-in request reports to.
 */
public abstract class AuthCallback implements AuthListener {
}
