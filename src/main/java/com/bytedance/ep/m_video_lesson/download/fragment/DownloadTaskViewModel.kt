/*
 * Gives subclasses one lazily created SerialTaskRunner: postTask enqueues work on it and onCleared
 * shuts it down.
 */
package com.bytedance.ep.m_video_lesson.download.fragment

import androidx.lifecycle.ViewModel
import com.bytedance.ep.m_video_lesson.download.util.SerialTaskRunner

/**
 * 持有任务执行器的 ViewModel，销毁时关闭执行器
 */
abstract class DownloadTaskViewModel : ViewModel() {
    private val executor by lazy { SerialTaskRunner() }

    public override fun onCleared() {
        super.onCleared()
        executor.shutdown()
    }

    fun postTask(task: Runnable) {
        executor.enqueue(task)
    }
}
