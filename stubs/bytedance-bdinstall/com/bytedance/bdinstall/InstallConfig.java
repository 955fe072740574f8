package com.bytedance.bdinstall;

/**
 * Stand-in for the maker's install SDK (not served): the install config a record filter is
 * handed; the files call none of its members.
 */
public class InstallConfig {
}
