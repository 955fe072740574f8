/*
 * Posts runnables to one worker, made from the default scheduler when this object is first used
 * and shared by every post.
 */
package belvanex.foundation.utils

import belvanex.foundation.concurrent.scheduler.Scheduler
import belvanex.foundation.concurrent.scheduler.Schedulers

object Dispatcher2 {
    private val scheduler: Scheduler.Worker = Schedulers.defaultScheduler().createWorker()

    fun post(runnable: Runnable) {
        scheduler.schedule {
            runnable.run()
        }
    }
}
