/*
 * Runs each task on a shared cached thread pool and returns at once; an exception thrown by a task
 * stays in the discarded Future.
 */
package com.galdetix.business.library.oneid.utils

import java.util.concurrent.Executors

object OneIdSync {
    private val executor = Executors.newCachedThreadPool()

    fun execute(task: Runnable) {
        executor.submit {
            task.run()
        }
    }

}
