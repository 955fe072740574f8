package com.alvabex.common.meteor.control

/** What the renderer tells its host: 1000 an item was shown, 1001 an item was let go. */
class MeteorMessage private constructor(val what: Int, val data: Any?) {
    companion object {
        fun create(what: Int, data: Any?) = MeteorMessage(what, data)
    }
}
