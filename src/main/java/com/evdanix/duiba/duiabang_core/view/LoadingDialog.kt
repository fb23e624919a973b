package com.evdanix.duiba.duiabang_core.view

import android.app.Dialog
import android.content.Context

/**
 * A waiting dialog a forum screen may set as its mProgressDialog; hideProgress closes it.
 */
class LoadingDialog(context: Context) : Dialog(context)
