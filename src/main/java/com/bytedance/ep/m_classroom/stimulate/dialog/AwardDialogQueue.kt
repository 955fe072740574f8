/*
 * Shows award dialogs in the child fragment manager one at a time. enqueue merges a new award into
 * the last waiting entry when the types match, and showNext either opens a fragment for the head
 * entry or adds its count to an open dialog of the same type. onFinished clears the current dialog
 * and moves on to the next entry. Pause keys block showing until every key is released.
 */
package com.bytedance.ep.m_classroom.stimulate.dialog

import androidx.fragment.app.FragmentManager
import java.util.ArrayDeque

/**
 * 激励弹窗队列
 */
class AwardDialogQueue constructor(private val childFragmentManager: FragmentManager) {

    /**
     * count is mutable so that enqueue can add to an entry that is still waiting in the queue.
     */
    inner class AwardEntry(val type: AwardDialogType, var count: Int, val extras: HashMap<String, String>?)

    private val pendingAwards = ArrayDeque<AwardEntry>(4)
    /**
     * Null means no dialog is open; it is set in showNext and reset in onFinished.
     */
    private var dialogFragment: AwardDialogFragment? = null
    private var paused = false
    private val pauseKeys = HashSet<Any>()

    /**
     * Only the head entry is handled. If an open dialog has a different type, the entry waits
     * until onFinished runs.
     */
    private fun showNext() {
        if (paused) return
        val entry = pendingAwards.peekFirst() ?: return
        if (dialogFragment == null) { // show new
            val fragment = AwardDialogFragment.newInstance(entry.type, entry.count, entry.extras, onFinished)
            dialogFragment = fragment
            if (fragment != null && !childFragmentManager.isDestroyed)
                childFragmentManager.beginTransaction().apply {
                    add(fragment, "award_fragment")
                    commitAllowingStateLoss()
                }
            // The entry is removed even when no transaction was committed.
            pendingAwards.pollFirst()
        } else if (entry.type == (dialogFragment?.type)) {
            dialogFragment?.accumulate(entry.count)
            pendingAwards.pollFirst()
        }
    }

    /**
     * Passed to each new fragment so that, when it finishes, the next queued entry is shown.
     */
    private val onFinished = {
        dialogFragment = null
        showNext()
    }

    // 所有 key 都释放后才恢复展示
    fun resume(key: Any) {
        pauseKeys.remove(key)
        if (pauseKeys.isNotEmpty()) {
            return
        }
        paused = false
        showNext()
    }

    /**
     * Each key must later be passed to resume before showing restarts.
     */
    fun pause(key: Any) {
        paused = true
        pauseKeys.add(key)
        dialogFragment?.dismissAllowingStateLoss()
    }

    fun clear() {
        pendingAwards.clear()
    }

    /**
     * Counts of zero or less are ignored. With a queue of [A:2], enqueue(A, 3) makes it [A:5] and
     * keeps the first extras; enqueue(B, 1) then adds a new entry.
     */
    fun enqueue(type: AwardDialogType, count: Int, extras: HashMap<String, String>? = null) {
        if (count <= 0) return
        var handled = false
        pendingAwards.peekLast()?.takeIf { (it.type == type) }?.apply {
            this.count += count
            handled = true
        }
        if (!handled) {
            pendingAwards.offerLast(AwardEntry(type, count, extras))
        }
        showNext()
    }
}
