package com.bytedance.sdk.account.impl;

/**
 * Base of the handlers that an account API call answers.
 */
public abstract class AccountBaseResponse {
}
