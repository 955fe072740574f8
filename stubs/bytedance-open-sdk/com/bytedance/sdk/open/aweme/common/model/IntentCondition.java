package com.bytedance.sdk.open.aweme.common.model;

/**
 * Stand-in for the maker's open-platform SDK (not served): what an intent must meet to be handled;
 * the files read none of its members.
 */
public class IntentCondition {
}
