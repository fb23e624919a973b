/*
 * Holds one process-wide unique ID, read from a file or newly generated, once init has run.
 */
package com.evdanix.unique_id

import android.app.Application
import android.util.Log

import kotlin.LazyThreadSafetyMode

class DuiaUniqueID private constructor() {
    companion object {
        /**
         * The synchronized lazy delegate ensures only one instance is created.
         */
        val INSTANCE: DuiaUniqueID by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DuiaUniqueID()
        }
    }

    private val TAG = this::class.java.simpleName
    var isInitialized = false
        private set
    /**
     * An empty string means no ID has been loaded yet.
     */
    private var mUniqueID: String = ""

    fun init(application: Application) {
        // Only the first call initializes; later calls are ignored.
        if (!isInitialized) {
            isInitialized = true
            ApplicationsHelper.getInstance().init(application)
            // Runnable.run executes synchronously on the calling thread, so init loads or creates
            // the ID before it returns.
            Runnable { INSTANCE.getUniqueID() }.run()
        }
    }

    fun getUniqueID(): String {
        // Before init this returns an empty string rather than an ID.
        if (!isInitialized) {
            Log.e(TAG, "请先调用DuiaUniqueID.INSTANCE.init()")
            return ""
        }

        if (mUniqueID.isEmpty()) {
            mUniqueID = FileUtils.getIDFromFile()
            Log.d(TAG, "getUniqueID from file")
        }
        if (mUniqueID.isEmpty()) {
            mUniqueID = createNewID()
            Log.d(TAG, "getUniqueID createID")
        }
        Log.d(TAG, "getUniqueID mUniqueID = $mUniqueID")
        return mUniqueID
    }

    /**
     * Overwrites any cached ID unconditionally.
     */
    fun createNewID(): String {
        mUniqueID = IDCreator.INSTANCE.createID()
        return mUniqueID
    }
}
