/*
 * Decides whether to show a course-material tip by comparing a server update time with a last-view
 * time stored locally for each material id. updateShowMaterialTip can only set showMaterialTip to
 * true. onMaterialViewed is the only method that sets it back to false, and it records the current
 * time at that point. Both methods write the LiveData through value, so callers must be on the
 * main thread.
 */
package com.bytedance.ep.m_video_lesson.material

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.util.Calendar
import java.util.TimeZone

class CourseMaterialHelper : ViewModel() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    val showMaterialTip = MutableLiveData<Boolean>()

    private fun buildSettingKey(materialId: Long): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(materialId), this, changeQuickRedirect, false, 20361);
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Reads and writes share this key. For example, id 42 gives
        // "materialLastViewTimeSetting42".
        return "materialLastViewTimeSetting$materialId"
    }

    fun onMaterialViewed(materialId: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(materialId), this, changeQuickRedirect, false, 20363).isSupported) {
            return
        }
        // The view time is stored only while the tip is showing, so viewing a material with no
        // pending tip leaves its stored time unchanged.
        if (showMaterialTip.value == true && materialId != null) {
            // timeInMillis is epoch milliseconds whatever the zone, so this is directly comparable
            // with serverUpdateTime.
            val currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
            SettingsFacade.getInstance()?.setValue(buildSettingKey(materialId), currentTime, "local_settings")
            showMaterialTip.value = false
        }
    }

    fun updateShowMaterialTip(materialId: Long?, serverUpdateTime: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(materialId, serverUpdateTime), this, changeQuickRedirect, false, 20362).isSupported) {
            return
        }
        if (materialId == null || serverUpdateTime == null || serverUpdateTime <= 0) return
        val key = buildSettingKey(materialId)
        // fixed fallback timestamp used when no view time has been stored yet
        val lastViewTime = SettingsFacade.getInstance()?.
                getSettingOrDefault(key, 1606665600000L, "local_settings")
        // The tip shows only when the server time is strictly later. If the stored time and the
        // server time are both 5000, the tip stays hidden.
        if ((lastViewTime ?: 1606665600000L) < serverUpdateTime) {
            showMaterialTip.value = true
        }
    }
}
