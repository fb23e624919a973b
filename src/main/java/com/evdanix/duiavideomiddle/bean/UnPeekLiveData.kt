/*
 * Delivers to each observer only the values set after it subscribed, by wrapping it. setValue
 * bumps a counter, and each wrapper remembers the counter at subscription. The map from caller
 * observers to wrappers lets removeObserver find the wrapper that LiveData actually holds.
 */
package com.evdanix.duiavideomiddle.bean

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** LiveData whose observers get only the values set after they began to observe, not the last one before. */
class UnPeekLiveData<T> : MutableLiveData<T>() {
    private var version = 0
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper: Observer<in T> = wrappers.remove(observer)
            ?: observer.also { wrappers.values.removeAll { w -> w === it } }
        super.removeObserver(wrapper)
    }

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        // Example: subscribing after two sets records start 2, so the stored value LiveData
        // replays on activation is dropped and only the third set, version 3, reaches the
        // observer.
        val start = version
        return Observer<T> { if (version > start) observer.onChanged(it) }.also { wrappers[observer] = it }
    }
}
