/*
 * Names the two kinds of homework paper, objective and subjective, as enum constants.
 */
package com.bytedance.ep.i_growth

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class HomeworkPaperType {
    OBJECTIVE,
    SUBJECTIVE;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
