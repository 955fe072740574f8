package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth): a callback registered for crash types. */
public interface TypeCallback {
}
