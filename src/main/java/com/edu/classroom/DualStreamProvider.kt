/*
 * Exposes a nullable dual-stream config and an enabled check per room, user and stream type.
 */
package com.edu.classroom

import edu.drariza.common.DualStreamConfig

/**
 * 双流提供者接口
 * 负责提供双流配置和检查双流是否启用
 */
interface DualStreamProvider {
    fun getDualStreamConfig(): DualStreamConfig?

    fun isDualStreamEnabled(roomId: String, uid: String, streamType: Int): Boolean
}
