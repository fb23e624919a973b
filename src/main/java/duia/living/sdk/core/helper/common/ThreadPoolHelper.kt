/*
 * Provides one shared set of executors: a single-thread pool for disk work, a fixed pool of three
 * threads for network work, a cached pool, a scheduled pool with five core threads, and a
 * main-thread executor. All of them are built when the instance is created, which happens on the
 * first read of instance. scheduleMainThread chains two of them: the scheduled pool waits out the
 * delay, then the main-thread executor runs the command.
 */
package duia.living.sdk.core.helper.common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ThreadPoolHelper private constructor() {

    private val mDiskIO = Executors.newSingleThreadExecutor(MyThreadFactory("duia_thread_pool_single"))
    private val mNetworkIO = Executors.newFixedThreadPool(3, MyThreadFactory("duia_thread_pool_fixed"))

    private val mMainThread: Executor
    private val schedule: ScheduledThreadPoolExecutor
    private val cachedThread: Executor

    fun diskIO(): Executor {
        return mDiskIO
    }

    fun schedule(): ScheduledThreadPoolExecutor {
        return schedule
    }

    fun scheduleMainThread(command: Runnable, delay: Long, unit: TimeUnit) {

        // wait on the scheduler, then hand the command over to the main thread
        schedule.schedule(Runnable { mMainThread.execute(command) }, delay, unit)
    }


    fun networkIO(): Executor {
        return mNetworkIO
    }

    fun cached(): Executor {
        return cachedThread
    }

    fun mainThread(): Executor {
        return mMainThread
    }


    private class MainThreadExecutor : Executor {

        /**
         * Posting through a main-looper Handler runs each command on the Android main thread.
         */
        private val mainThreadHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }

    companion object {
        private var sharedHelper: ThreadPoolHelper? = null
        private val lock = Any()

        private fun setInstance(helper: ThreadPoolHelper) {
            this.sharedHelper = helper
        }

        val instance: ThreadPoolHelper
            get() {
                // The null check is repeated inside the lock so that concurrent first callers
                // build only one helper.
                if (sharedHelper == null) {
                    synchronized(lock) {
                        if (sharedHelper == null) {
                            this.setInstance(ThreadPoolHelper())
                        }
                    }
                }
                return sharedHelper!!
            }
    }

    init {
        mMainThread = ThreadPoolHelper.MainThreadExecutor()

        // AbortPolicy makes a rejected submission throw RejectedExecutionException.
        schedule = ScheduledThreadPoolExecutor(5, MyThreadFactory("duia_thread_pool_sc"), ThreadPoolExecutor.AbortPolicy())
        cachedThread = Executors.newCachedThreadPool()
    }


    inner class MyThreadFactory(private val name: String) : ThreadFactory {

        private var count = 0
        override fun newThread(r: Runnable): Thread {
            // Each factory counts separately, so names run like "duia_thread_pool_fixed-1-Thread",
            // "duia_thread_pool_fixed-2-Thread".
            count++
            return Thread(r, "$name-$count-Thread")
        }
    }


}
