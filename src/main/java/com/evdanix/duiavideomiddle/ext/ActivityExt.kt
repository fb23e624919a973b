/*
 * Short entry points that hand the target activity and the key-value pairs on to
 * ActivityMessenger.startActivity. The first two are identical apart from their names, and the
 * third starts from a fragment. The reified extensions take the target as a type argument, on a
 * Fragment or on any Context.
 */
package com.evdanix.duiavideomiddle.ext

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.reflect.KClass

fun startActivityWithParams(starter: FragmentActivity, target: KClass<out Activity>, vararg params: Pair<String, Any>) =
    ActivityMessenger.startActivity(starter, target, *params)

fun startActivityWithPairs(starter: FragmentActivity, target: KClass<out Activity>, vararg params: Pair<String, Any>) =
    ActivityMessenger.startActivity(starter, target, *params)

fun startActivity(starter: Fragment, target: KClass<out Activity>, vararg params: Pair<String, Any>) =
    ActivityMessenger.startActivity(starter, target, *params)

inline fun <reified TARGET : Activity> Fragment.startActivity(vararg params: Pair<String, Any>) =
    ActivityMessenger.startActivity<TARGET>(this, *params)

inline fun <reified TARGET : Activity> Context.launchActivity(vararg params: Pair<String, Any>) =
    ActivityMessenger.startActivity<TARGET>(this, *params)
