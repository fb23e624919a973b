package com.example.duia_customerService.base

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/** The chat screens' base: lifecycle events for Rx chains bound to the screen. */
open class BasicActivity : RxAppCompatActivity(), IView
