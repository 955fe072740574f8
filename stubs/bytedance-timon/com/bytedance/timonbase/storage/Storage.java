package com.bytedance.timonbase.storage;

/** Stand-in for part of the maker's privacy SDK (timon), which is not served: where the SDK keeps its values. */
public interface Storage {
}
