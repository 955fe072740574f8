/*
 * Wraps a replaceable ResourceInfo together with the task config it belongs to and a loaded flag
 * that starts false.
 */
package com.bytedance.ies.bullet.kit.resourceloader

import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig

/**
 * 持有info
 */
class ResourceInfoHolder(info: ResourceInfo, val config: TaskConfig) {
    var info = info
    var loaded = false
}
