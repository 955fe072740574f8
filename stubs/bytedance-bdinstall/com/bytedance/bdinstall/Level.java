package com.bytedance.bdinstall;

/**
 * Stand-in for the maker's install SDK (not served): how much of the device's identity the common
 * parameters carry: L0 all, L1 none of the device's ids (tourist mode).
 */
public enum Level {
    L0, L1
}
