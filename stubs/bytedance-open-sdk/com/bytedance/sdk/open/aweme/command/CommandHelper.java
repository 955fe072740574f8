package com.bytedance.sdk.open.aweme.command;

/**
 * Stand-in for the maker's open-platform SDK (not served): a command's response; the files call
 * none of its members.
 */
public class CommandHelper {
    public static class Response {
    }
}
