package com.bytedance.ep.m_classroom.group.vote

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.bytedance.ep.m_classroom.group.GroupInfoHolder
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import edu.drariza.vote.GroupStatistic
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

class GroupVoteProgress {

    private var statistics: List<GroupStatistic>? = null
    private var listenerRef : WeakReference<VoteProgressListener>? = null
    private val currentPercents = HashMap<String, Int>()
    private val targetPercents = HashMap<String, Int>()

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Moves each shown percent towards its target by at most 10 per frame; pauses once all are reached.
        private fun onAnimationUpdate(progress: GroupVoteProgress, animator: ValueAnimator) {
            if (PatchProxy.proxy(arrayOf(progress, animator), null, changeQuickRedirect, true, 8192).isSupported) {
                return
            }
            var isUpdated = false

            progress.targetPercents.entries.forEach {
                val nowActual = progress.currentPercents[it.key] ?: 0
                if (nowActual == it.value) {
                    progress.currentPercents[it.key] = it.value
                    LogHelper.debug("GroupDebug", "key => ${it.key}, equals")
                } else {
                    val nowActual = progress.currentPercents[it.key] ?: 0
                    if (nowActual > it.value) {
                        val newValue = max((progress.currentPercents[it.key] ?: 0) - 10, it.value)
                        LogHelper.debug("GroupDebug","key => ${it.key}, change from ${progress.currentPercents[it.key] ?: 0} to $newValue")
                        progress.currentPercents[it.key] = newValue
                        progress.listenerRef?.get()?.onGroupValueChanged(it.key, newValue)
                        isUpdated = true
                    } else {
                        val nowActual = progress.currentPercents[it.key] ?: 0
                        if (nowActual < it.value) {
                            val newValue = min((progress.currentPercents[it.key] ?: 0) + 10, it.value)
                            LogHelper.debug("GroupDebug","key => ${it.key}, change from ${progress.currentPercents[it.key] ?: 0} to $newValue")
                            progress.currentPercents[it.key] = newValue
                            progress.listenerRef?.get()?.onGroupValueChanged(it.key, newValue)
                            isUpdated = true
                        }
                    }
                }
            }

            if (!isUpdated) {
                animator.pause()
            }

            progress.listenerRef?.get()?.onStatisticsChanged(progress.statistics ?: emptyList(), progress.currentPercents)
        }
    }

    private val animator: ValueAnimator = ValueAnimator.ofInt(0,1).apply {
        duration = 1000L
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            onAnimationUpdate(this@GroupVoteProgress, it)
        }
    }

    fun setListener(listener: VoteProgressListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 8194).isSupported) {
            return
        }
        listenerRef = WeakReference(listener)
    }

    fun updateStatistics(newList: List<GroupStatistic>) {
        if (PatchProxy.proxy(arrayOf(newList), this, changeQuickRedirect, false, 8193).isSupported) {
            return
        }
        statistics = newList
        if (newList.isEmpty()) {
            animator.pause()
            currentPercents.clear()
            targetPercents.clear()
            listenerRef?.get()?.onStatisticsChanged(newList, currentPercents)
            return
        }
        targetPercents.clear()
        newList.forEach {
            targetPercents[it.group_id] = GroupInfoHolder.parsePercent(it.right_percent)
        }
        if (!animator.isStarted) {
            animator.start()
        } else {
            if (animator.isPaused) {
                animator.resume()
            }
        }
    }



    interface VoteProgressListener {
        fun onGroupValueChanged(key: String, value: Int)
        fun onStatisticsChanged(statistics: List<GroupStatistic>, percents: Map<String, Int>)
    }
}
