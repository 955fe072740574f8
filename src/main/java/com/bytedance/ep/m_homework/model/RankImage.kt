/*
 * Pairs an integer rank, defaulting to 0, with an optional Image in a serializable data class.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class RankImage(

        var rank: Int = 0,

        var image: Image? = null

) : java.io.Serializable {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
