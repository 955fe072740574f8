package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth): told of an ANR with its info and thread stacks. */
public interface AnrListener {
    void onAnr(String anrInfo, String mainStack, String stacks);
}
