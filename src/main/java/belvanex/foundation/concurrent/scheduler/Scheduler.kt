package belvanex.foundation.concurrent.scheduler

/**
 * Hands out workers; each worker runs what it is given one task at a time, in order.
 */
interface Scheduler {
    fun createWorker(): Worker

    interface Worker {
        fun schedule(task: () -> Unit)
    }
}
