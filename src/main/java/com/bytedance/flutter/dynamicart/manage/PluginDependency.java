package com.bytedance.flutter.dynamicart.manage;

/**
 * A Dart package a plugin needs the host to have, within a version range (either end may be
 * open).
 */
public class PluginDependency {
    public String name;
    public DartVersion minVersion;
    public DartVersion maxVersion;
}
