/*
 * Holds mutable gesture session state, with the nullable parts left unset and a fresh timeline by
 * default.
 */
package com.edu.classroom.gesture.model

import edu.drariza.common.GestureType
import edu.drariza.gesture.GestureBannerInfo
import edu.drariza.gesture.GestureFsmData

class GestureState2 {
    var userInfo: GestureUserInfo? = null
    var enabled: Boolean = false
    var config: GestureConfigData? = null
    var fsmData: GestureFsmData? = null
    var bannerInfo: GestureBannerInfo? = null
    var ready: Boolean = false
    var gestureType: GestureType? = null
    var stateCode: StateCode = StateCode.ON_OFF
    var timeline = GestureTimeline()

    /**
     * Copies only the user info, as a new object, so changing the copy's username or classname
     * leaves this one alone; every other field starts at its default.
     */
    fun copy(): GestureState2 {
        GestureState2().also {
            userInfo?.run {
                it.userInfo = GestureUserInfo(roomId, username, classname)
            }
            return it
        }
    }
}
