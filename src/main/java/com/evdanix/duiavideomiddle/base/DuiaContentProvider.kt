/*
 * Exposes DuiaContentProvider.app, read on first access and then cached.
 */
package com.evdanix.duiavideomiddle.base

import android.app.Application

val appContext: Application by lazy { DuiaContentProvider.app }
