package com.evdanix.duiavideomiddle.base

import android.app.Application

/** The Application kept by DuiaContentProvider. */
fun getAppContext(): Application = DuiaContentProvider.app
