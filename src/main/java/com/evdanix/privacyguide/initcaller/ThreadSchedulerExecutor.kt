/*
 * Walks the sorted executables in priority order. Async ones are submitted to a single background
 * thread, so they run one at a time in submission order. All others run inline on the caller's
 * thread before the loop moves on.
 */
package com.evdanix.privacyguide.initcaller

import java.util.concurrent.Executors

class ThreadSchedulerExecutor() : SortedExecutor() {

    private val executor = Executors.newSingleThreadExecutor()

    fun start() {
        for (executable in executables()) {
            if (executable is AsyncExecutable) {
                if (executable.isAsync()) {
                    executor.submit { executable.execute() }
                } else {
                    executable.execute()
                }
            } else {
                executable.execute()
            }
        }
    }
}
