package com.bytedance.flutter.vessel.monitor;

/**
 * A Flutter page, as the monitor names it: its page id and the dynamic Dart package it runs
 * (empty for the app's own Dart code).
 */
public interface IPageInfo {
    String getPageId();

    String getDillPluginName();
}
