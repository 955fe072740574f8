/*
 * Gives out one shared default scheduler whose workers each own a single-thread executor, so one
 * worker runs its tasks in submission order while separate workers run in parallel.
 */
package belvanex.foundation.concurrent.scheduler

import java.util.concurrent.Executors

object Schedulers {
    /**
     * Each worker of the default scheduler has a thread of its own.
     */
    private val default = object : Scheduler {
        override fun createWorker(): Scheduler.Worker {
            // Daemon threads, so idle workers never keep the process from exiting.
            val executor = Executors.newSingleThreadExecutor { runnable ->
                Thread(runnable, "foundation-worker").apply { isDaemon = true }
            }
            return object : Scheduler.Worker {
                override fun schedule(task: () -> Unit) {
                    executor.execute(task)
                }
            }
        }
    }

    fun defaultScheduler(): Scheduler {
        return default
    }
}
