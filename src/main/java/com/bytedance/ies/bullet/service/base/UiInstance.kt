package com.bytedance.ies.bullet.service.base

import android.net.Uri

/** One open page or popup: its bid, the channel and bundle it shows, the schema it was opened with. */
interface UiInstance {
    val bid: String
    val channel: String?
    val bundle: String?
    val schema: Uri

    fun close()
}
