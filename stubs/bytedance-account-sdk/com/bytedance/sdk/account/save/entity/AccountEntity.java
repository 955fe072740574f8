package com.bytedance.sdk.account.save.entity;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the account last signed in on
 * this device: its user id, name and avatar.
 */
public class AccountEntity {
    public String uid;
    public String screenName;
    public String avatarUrl;
}
