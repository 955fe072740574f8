package com.bytedance.ep.m_im.bridge

import io.flutter.plugin.common.MethodChannel

/**
 * A Flutter plugin of the IM module: it answers the method calls of its channel.
 */
interface CommonFlutterPlugin : MethodChannel.MethodCallHandler
