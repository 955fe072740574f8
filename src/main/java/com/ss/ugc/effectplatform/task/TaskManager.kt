/*
 * Runs submitted tasks on a TaskExecutor after every registered interceptor has inspected them.
 * The Builder supplies the executor and falls back to DefaultExecutor.
 */
package com.ss.ugc.effectplatform.task

import belvanex.foundation.collections.SharedMap
import belvanex.foundation.concurrent.executor.DefaultExecutor
import belvanex.foundation.concurrent.executor.TaskExecutor
import belvanex.foundation.task.Task
import belvanex.foundation.task.TaskInterceptor

/**
 * task manager,schedule task.
 */
class TaskManager private constructor(private var serial: Boolean, private var executor: TaskExecutor) {

    private val interceptors = SharedMap<String, TaskInterceptor>()
    private val runningTasks = SharedMap<String, Task>(true)

    companion object

    fun submit(task: Task) {
        // Every interceptor is consulted, even after one returns true, and a single true cancels
        // the task.
        var isCancel = false
        for (interceptor in interceptors.values) {
            if (interceptor.intercept(task)) {
                isCancel = true
            }
        }
        // The do-while(false) lets break skip execution, while onSubmit still runs for cancelable
        // tasks whether or not they were intercepted.
        do {
            if (task is CancelableTask) {
                task.onSubmit()
            }

            if (isCancel) {
                break
            }
            executor.execute {
                // The task is listed in runningTasks under its id only while run() executes on the
                // executor.
                runningTasks[task.id] = task
                task.run()
                runningTasks.remove(task.id)
            }
        } while (false)
    }

    class Builder {
        private var serial = false
        private var executor: TaskExecutor = DefaultExecutor()

        fun build(): TaskManager {
            return TaskManager(serial, executor)
        }

        fun setExecutor(executor: TaskExecutor): Builder {
            this.executor = executor
            return this
        }

    }

}
