/*
 * Holds the signed-in account's identity, contact and session fields as plain strings.
 */
package com.bytedance.sdk.account.user;

/**
 * The signed-in account.
 */
public class AccountInfo {
    public String userId;
    public String userName;
    public String avatarUrl;
    public String mobile;
    public String sessionKey;
}
