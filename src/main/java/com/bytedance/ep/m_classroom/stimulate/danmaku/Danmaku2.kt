/*
 * Holds one danmaku entry: the sender id, the display name, the hint text, the award currency and
 * an award count that can be changed after creation.
 */
package com.bytedance.ep.m_classroom.stimulate.danmaku

import edu.drariza.common.AwardCurrency

class Danmaku2(
    private val uid: String,
    val name: String,
    val hint: String,
    val awardCurrency: AwardCurrency,
    var awardCount: Int
) {

    override fun toString(): String {
        return "Danmaku { uid => ${uid}" +
                ", name => ${name}" +
                ", hint => ${hint}" +
                ", awardCurrency => ${awardCurrency}" +
                ", awardCount => $awardCount" +
                " }"
    }

    // Same sender and same award currency
    fun isSameAs(other: Danmaku2): Boolean {
        // Name, hint and award count are ignored, so two entries with different counts still
        // match.
        return uid == other.uid && awardCurrency == other.awardCurrency
    }
}

/** The emitters' name for a danmaku entry. */
typealias DanmakuModel = Danmaku2
