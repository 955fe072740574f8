/*
 * Base for a vertical stack of danmaku rows fed by a queue. enqueueDanmaku merges a model into the
 * queue tail or appends it, then processQueue hands the queue head to the subclass's
 * displayDanmaku. Once the subclass shows the head, it calls onDanmakuShown or rescheduleRemoval,
 * which pops the head and arms a 2500 ms task that calls removeDanmaku. recycleTaskMap keeps each
 * task so it can be cancelled; both pop methods assume the shown model is the head.
 */
package com.bytedance.ep.m_classroom.stimulate.danmaku

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import java.util.ArrayDeque

abstract class AbstractDanmakuEmitter(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    // 队列
    val danmakuQueue = ArrayDeque<DanmakuModel>(4)
    // 延时移除弹幕任务
    val recycleTaskMap = HashMap<DanmakuModel, Runnable>(4)

    init {
        orientation = VERTICAL
    }

    private fun scheduleRemoval(danmakuModel: DanmakuModel) {
        recycleTaskMap[danmakuModel] = Runnable { removeDanmaku(danmakuModel) }
        // The 2500 ms timer starts over each time rescheduleRemoval cancels the old task and calls
        // this again.
        postDelayed(recycleTaskMap[danmakuModel], 2500)
    }


    fun clearQueue() {
        danmakuQueue.clear()
    }

    fun onDanmakuShown(danmakuModel: DanmakuModel) {
        danmakuQueue.pollFirst()
        scheduleRemoval(danmakuModel)
    }

    fun rescheduleRemoval(danmakuModel: DanmakuModel) {
        danmakuQueue.pollFirst()
        removeCallbacks(recycleTaskMap[danmakuModel])
        scheduleRemoval(danmakuModel)
    }

    /**
     * 出队列处理
     */
    fun processQueue() {
        // Does nothing on an empty queue; the head is only peeked, so it stays queued until the
        // subclass pops it.
        val danmakuModel: DanmakuModel = danmakuQueue.peekFirst() ?: return
        displayDanmaku(danmakuModel)
    }

    /**
     * 下一条弹幕展示
     */
    fun scheduleNext() {
        processQueue()
    }

    abstract fun displayDanmaku(danmakuModel: DanmakuModel)

    abstract fun removeDanmaku(danmakuModel: DanmakuModel)


    companion object


    fun enqueueDanmaku(danmakuModel: DanmakuModel) {
        // Only the last queued model is compared, so a match sitting behind a different model is
        // appended, not merged; e.g. queue [A(2)] plus A(3) becomes [A(5)].
        val latestDanmaku = danmakuQueue.peekLast()
        // need merge
        if (latestDanmaku != null && latestDanmaku.isSameAs(danmakuModel)) {
            latestDanmaku.awardCount += danmakuModel.awardCount
        } else {
            // un-merge
            danmakuQueue.offerLast(danmakuModel)
        }
        processQueue()
    }


}
