/*
 * Lists the two homework positions TYPE_PRE and TYPE_NEXT as enum constants; the companion holds
 * only a hotfix redirect field.
 */
package com.bytedance.ep.i_growth

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class HomeworkType {
    TYPE_PRE,
    TYPE_NEXT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
