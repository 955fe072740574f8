package com.edu.classroom.base.preload.resource.scheduler

import com.edu.classroom.base.preload.resource.rxtask.ResourceTask

/**
 *  task manager 使用方提交任务的入口
 */
interface TaskScheduler {

    /**
     * 添加任务，同一时刻只能执行一个任务，等任务完成后自动触发下一任务执行
     */
    fun submit(task: ResourceTask<*>)

}
