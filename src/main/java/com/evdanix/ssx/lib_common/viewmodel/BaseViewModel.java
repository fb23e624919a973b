package com.evdanix.ssx.lib_common.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The shell's view models' base.
 */
public class BaseViewModel extends ViewModel {
}
