package com.bytedance.crash.entity;

/** Stand-in for part of the maker's crash SDK (npth): one main-looper message as recorded. */
public class MessageRecord {
    public int count;
    public long cpuDuration;
    public long duration;
    public String message;
    public int type;
}
