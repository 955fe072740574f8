package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: turns a report's bytes into what is sent (e.g. encodes them). */
public interface BytesProcessor {
    byte[] process(byte[] bytes);
}
