package com.bytedance.crash.runtime;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: an event of the SDK's runtime. */
public class RuntimeEvent {
}
