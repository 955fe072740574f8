/*
 * Links a uid's equipment with or without an EquipInfo, exposes link state as a LiveData pair,
 * clears one entry, and offers a no-argument reset.
 */
package com.edu.classroom

import androidx.lifecycle.LiveData
import edu.drariza.stage.EquipInfo

/**
 * 设备连麦信息管理
 */
interface EquipLinkController {

    /**
     * 连麦结果回调
     */
    interface EquipLinkCallback {
        fun onResult(success: Boolean, message: String)
    }

    /**
     * 清空 equipmentId 相关的连麦信息
     */
    fun clearEquipment(uid: String, equipmentId: String)

    fun getEquipLinkState(uid: String, equipmentId: String): LiveData<out Pair<Int?, Int?>>

    /**
     * The callback is nullable, so a caller may link without asking for a result.
     */
    fun linkEquipment(uid: String, equipmentId: String, equipLinkCallback: EquipLinkCallback?)

    fun linkEquipmentWithInfo(uid: String, equipmentId: String, equipInfo: EquipInfo, equipLinkCallback: EquipLinkCallback?)

    fun reset()
}
