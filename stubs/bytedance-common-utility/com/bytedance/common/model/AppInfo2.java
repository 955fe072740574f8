package com.bytedance.common.model;

/**
 * Stand-in for the maker's common SDK (not served): the app info an ItemHolder holds; the files
 * call none of its members.
 */
public class AppInfo2 {
}
