package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: options of a reported event. */
public class EventParams {
}
