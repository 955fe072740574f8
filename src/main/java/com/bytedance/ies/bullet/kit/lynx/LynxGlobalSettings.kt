/*
 * Lynx global settings; the script cache size defaults to 10 MiB.
 */
package com.bytedance.ies.bullet.kit.lynx

data class LynxGlobalSettings(val maxScriptCacheSizeInBytes: Int = 10 * 1024 * 1024)
