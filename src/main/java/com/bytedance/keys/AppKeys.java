/*
 * Holds app credential settings as mutable public static strings, all initialised to placeholder
 * text; any code may reassign them.
 */
package com.bytedance.keys;

public class AppKeys {

    public static String appId = "YOUR_APP_ID";

    public static String clientSecret = "YOUR_CLIENT_SECRET";

    public static String channelId = "YOUR_CHANNEL_ID";

    public static String apiKey = "YOUR_API_KEY";

    public static String salt = "YOUR_SALT";

    public static String publicKey = "YOUR_PUBLIC_KEY";

}
