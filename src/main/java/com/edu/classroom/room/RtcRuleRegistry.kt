/*
 * Holds per-equipment stream-name suffix rules in observable LiveData and uses them to build
 * stream names; the map is filled with three defaults when the object is first used.
 */
package com.edu.classroom.room

import androidx.lifecycle.MutableLiveData
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment

object RtcRuleRegistry {

    // appends the configured suffix of the equipment to the stream name
    fun getStreamName(equipment: RtcEquipment?, streamName: String?): String? {
        equipment ?: return null
        streamName ?: return null
        // For example, share screen with "room1" gives "room1.screen_share"; equipment with no
        // rule, or no map set, leaves the name unchanged, while a null equipment or name gives
        // null.
        return streamName + rulesLiveData.value?.get(equipment)?.stream_name_suffix.orEmpty()
    }

    /**
     * Declared before the init block so that it already exists when init assigns to it, since
     * property initializers and init blocks run in source order.
     */
    private val rulesLiveData = MutableLiveData<Map<RtcEquipment, RtcConfRule>>()

    /**
     * Exposed as mutable, so callers can replace the map and change which suffixes getStreamName
     * appends.
     */
    val rules: MutableLiveData<Map<RtcEquipment, RtcConfRule>>
        get() = rulesLiveData

    init {
        val map = mutableMapOf<RtcEquipment, RtcConfRule>().apply {
            put(
                RtcEquipment.RtcEquipmentShareScreen,
                RtcConfRule.Builder()
                    .rtc_equip(RtcEquipment.RtcEquipmentShareScreen)
                    .stream_name_suffix(".screen_share")
                    .build()
            )
            put(
                RtcEquipment.RtcEquipmentHighCamera,
                RtcConfRule.Builder()
                    .rtc_equip(RtcEquipment.RtcEquipmentHighCamera)
                    .stream_name_suffix(".high_camera")
                    .build()
            )
            // This entry is keyed by local media, and its rule's rtc_equip field says local media.
            put(
                RtcEquipment.RtcEquipmentLocalMedia,
                RtcConfRule.Builder()
                    .rtc_equip(RtcEquipment.RtcEquipmentLocalMedia)
                    .stream_name_suffix(".local_media")
                    .build()
            )
        }
        rulesLiveData.value = map
    }

}
