package com.bytedance.sdk.account.onelogin.model;

/**
 * Stand-in for the account SDK (sign-in is not rebuilt): the result of a request for the device's sign-in state.
 */
public class DeviceResult extends RequestResult {
}
