package com.bytedance.ies.bullet.service.base.impl

import android.util.Log
import com.bytedance.ies.bullet.service.base.api.LogLevel

/** A service bound to a bid in [ServiceCenter]; it reaches the other services of its bid. */
abstract class BaseBulletService {
    private var bid: String = "default_bid"

    fun getBid(): String = bid

    internal fun bindTo(bid: String) {
        this.bid = bid
    }

    fun <T> getService(clazz: Class<T>): T? = ServiceCenter.instance().get(bid, clazz)

    fun printLog(msg: String, level: LogLevel = LogLevel.I, tag: String = "bullet") {
        Log.println(level.priority, "Bullet-$tag", msg)
    }
}
