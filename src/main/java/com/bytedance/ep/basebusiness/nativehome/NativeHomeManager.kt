/*
 * Holds native-home state for the app. On first access it loads the stored user group and copies
 * it into AbTestManager.configVersion. On local test builds it then overrides the group from a
 * Keva switch. isNativeHomeEnabled reads that same switch, and getGoodsSupplyType maps it to a
 * goods supply value.
 */
package com.bytedance.ep.basebusiness.nativehome

import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.libra.AbTestManager
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.GoodsSupply
import com.bytedance.ep.rpc_idl.model.ep.service_common.UserGroup
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.keva.Keva

import java.util.concurrent.CopyOnWriteArrayList

object NativeHomeManager {
    private const val HOME_KEVA_ID = "keva_xuelang_default_repo"
    private const val KEY_NATIVE_HOME_ENABLED = "native_home_enable"

    private val listeners = CopyOnWriteArrayList<HomeStateListener>()

    //用户分组ID
    private var userGroup = 0


    /**
     * 初始化用户分类信息
     */
    private fun loadUserGroup() {
        // Reads "user_group" from the USER_GROUP_LOCAL_DATA store, falling back to the value of
        // UserGroup.Unknown.
        val group: Int = getValue("user_group", UserGroup.Unknown.value, "USER_GROUP_LOCAL_DATA")
        setUserGroup(group)
        // configVersion gets the loaded group here. The local-test override in init runs later, so
        // the override never reaches AbTestManager.
        AbTestManager.configVersion = userGroup
    }

    fun isNotTargetUser(): Boolean {
        return DataPlatformExperiments.isNotTargetUserNewGoods(true)
    }

    fun isAvailable(): Boolean {
        return true
    }

    init {
        loadUserGroup()

        if (ChannelUtil.isLocalTest()) {
            // 本地测试包按开关覆盖用户分组
            val enabled = Keva.getRepo(HOME_KEVA_ID).getBoolean(KEY_NATIVE_HOME_ENABLED, false)
            // Switch on gives group 2, switch off gives group 0.
            setUserGroup(if (enabled) 2 else 0)
        }
    }

    fun getGoodsSupplyType(): Int {
        // Returns TargetCategory only on local test builds with the switch on; every other build
        // gets EliminateSelection.
        return if (isNativeHomeEnabled())
            GoodsSupply.TargetCategory.value
        else
            GoodsSupply.EliminateSelection.value
    }

    fun isNativeHomeEnabled(): Boolean {
        return if (ChannelUtil.isLocalTest()) {
            return Keva.getRepo(HOME_KEVA_ID).getBoolean(KEY_NATIVE_HOME_ENABLED, false)
        } else false
    }

    fun setUserGroup(userGroup: Int) {
        this.userGroup = userGroup
    }

    fun addListener(listener: HomeStateListener) {
        // Skips a listener that the list already contains, as judged by equals.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

}
