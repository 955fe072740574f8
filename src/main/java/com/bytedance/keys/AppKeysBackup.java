/*
 * Second set of the same credential fields as AppKeys, with the same placeholder values, likewise
 * mutable from anywhere.
 */
package com.bytedance.keys;

public class AppKeysBackup {

    public static String appId = "YOUR_APP_ID";

    public static String clientSecret = "YOUR_CLIENT_SECRET";

    public static String channelId = "YOUR_CHANNEL_ID";

    public static String apiKey = "YOUR_API_KEY";

    public static String salt = "YOUR_SALT";

    public static String publicKey = "YOUR_PUBLIC_KEY";

}
