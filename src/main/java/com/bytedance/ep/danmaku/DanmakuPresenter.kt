/*
 * Holds a link to a DanmakuPresenterInternal and a draft dialog. It also defines small function
 * objects for danmaku handling: an expiry check that reports overflow, a draft-submit handler, a
 * scale sort key, a keep predicate, no-op actions and a time comparator.
 */
package com.bytedance.ep.danmaku

import android.app.Dialog
import com.bytedance.ep.danmaku.item.DanmakuData as ItemDanmakuData
import com.alvabex.common.meteor.control.DisplayConfig
import com.alvabex.common.meteor.data.DanmakuData

class DanmakuPresenter {

    class OverflowChecker internal constructor(private val config: DisplayConfig) : (DanmakuData?, Long) -> Boolean {

        override fun invoke(p: DanmakuData?, now: Long): Boolean {

            val timeout = config.config.timeout
            // Items matched by the pin filter get a fixed 10 s lifetime
            val max = if (config.controller.pinFilter(p)) 10000L else timeout

            // Returns true only when the elapsed time strictly exceeds the limit, and a null item
            // counts from time 0. Example: a pinned item at 5000 with now at 16000 gives 11000 >
            // 10000, so it expires and onOverflow receives it with 1; at exactly 10000 it stays.
            return (now - (p?.time ?: 0L) > max).also {
                if (!it) {
                    return@also
                }
                config.controller.onOverflow?.invoke(p, 1)
            }
        }
    }

    var presenter: DanmakuPresenterInternal? = null

    private var dialog: Dialog? = null

    private fun applyDraftText(draft: String) {
        presenter?.applyDraftText(draft)
    }

    private class DraftSubmitHandler(
            private val dialogDismissCallback: (() -> Unit)?,
            private val presenter: DanmakuPresenter,
    ) : (String) -> Unit {

        /**
         * Dismisses the dialog first, drops the dialog reference, then forwards the draft; when no
         * presenter is set, the text is discarded.
         */
        override fun invoke(draft: String) {
            dialogDismissCallback?.invoke()
            presenter.dialog = null
            presenter.applyDraftText(draft)
        }
    }

    private object ScaleKey : (DanmakuData?) -> Comparable<*>? {
        override fun invoke(p1: DanmakuData?): Comparable<*> {
            // Null items and items that are not ItemDanmakuData sort as scale 0.0.
            return (p1 as? ItemDanmakuData)?.scale ?: 0.0
        }
    }
    private object KeepPredicate : (DanmakuData?) -> Boolean {
        override fun invoke(p1: DanmakuData?): Boolean {
            return p1?.type == 2004 || (p1 as? ItemDanmakuData)?.isVisible == true
        }
    }
    private object NoOpAction : () -> Unit {
        override fun invoke(): Unit = Unit
    }
    private object NoOpAction2 : () -> Unit {
        override fun invoke(): Unit = Unit
    }

    object TimeComparator : Comparator<DanmakuData> {
        override fun compare(p0: DanmakuData, p1: DanmakuData): Int {
            return compareValues(p0.time, p1.time)
        }
    }
}
