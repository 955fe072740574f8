/*
 * Plain mutable holder of a plugin's id, version code and name, using inherited identity equality.
 */
package com.bytedance.flutter.dynamicart.manage;

/**
 * 插件唯一性的一个关键对象，仅包含插件版本号，id，名字三种信息
 **/
public class PluginKey {
    public int pluginId;
    public int versionCode;
    public String name;
}
