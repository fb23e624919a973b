package com.evdanix.duiavideomodule.viewmodel

import androidx.lifecycle.ViewModel

/** Base of the video module's screen view models. */
open class BaseViewModel : ViewModel()
