/*
 * Read-only holder of SDK version data and optional UPC, storage, sampling and sync settings; the
 * last five properties are private, so outside code cannot read them.
 */
package com.bytedance.timonbase

import com.bytedance.timonbase.storage.Storage
import com.bytedance.upc.UpcConfig

class SdkConfig(
    val versionName: String,
    val versionCode: Long,
    val lastUpdateTime: Long,
    val upcConfig: UpcConfig? = null,
    private val upcEnabled: Boolean = false,
    private val storage: Storage? = null,
    private val sampleRate: Int? = null,
    private val needSync: Boolean = false,
)
