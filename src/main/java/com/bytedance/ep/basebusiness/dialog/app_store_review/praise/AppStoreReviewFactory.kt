/*
 * Implements c_2 by handing out a NoOpPraiseDialog from a and a fresh AppStoreReviewCallback from
 * b. The other four getters return null. Each call creates a new instance, so callers get no
 * shared state between calls.
 */
package com.bytedance.ep.basebusiness.dialog.app_store_review.praise

import com.bytedance.praisedialoglib.b.a_2
import com.bytedance.praisedialoglib.b.b_2
import com.bytedance.praisedialoglib.b.c_2
import com.bytedance.praisedialoglib.b.d
import com.bytedance.praisedialoglib.b.e
import com.bytedance.praisedialoglib.b.f
import com.bytedance.praisedialoglib.b.g

class AppStoreReviewFactory : c_2 {

    override fun a(): e? {
        return NoOpPraiseDialog()
    }

    override fun b(): a_2? {
        return AppStoreReviewCallback()
    }

    override fun c(): g? {
        return null
    }

    override fun d(): d? {
        return null
    }

    override fun e(): b_2? {
        return null
    }

    override fun f(): f? {
        return null
    }

    /**
     * 空实现
     * */
    class NoOpPraiseDialog : e
}
