package com.ss.android;

/**
 * Stand-in for the account SDK's feature settings (sign-in is not rebuilt): the timeout of its
 * requests, in milliseconds.
 */
public class FeatureConfig {
    public long timeout;
}
