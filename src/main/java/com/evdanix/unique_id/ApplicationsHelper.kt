/*
 * Keeps the Application given to init in one eagerly made instance, so context() serves callers
 * without a Context argument.
 */
package com.evdanix.unique_id

import android.app.Application
import android.content.Context

/**
 * The application this library was initialised with (DuiaUniqueID.init).
 */
class ApplicationsHelper private constructor() {
    companion object {
        private val instance = ApplicationsHelper()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun context(): Context = instance.application!!
    }

    private var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }
}
