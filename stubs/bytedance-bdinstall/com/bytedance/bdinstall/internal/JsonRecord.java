package com.bytedance.bdinstall.internal;

/**
 * Stand-in for the maker's install SDK (not served): a stored JSON record a record filter is
 * handed; the files call none of its members.
 */
public class JsonRecord {
}
