/*
 * A process-wide event bus built on a PublishSubject. Subscribers receive only events posted after
 * they subscribe, filtered by ofType, and toSerialized lets several threads post without
 * overlapping deliveries.
 */
package com.evdanix.bangcore.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 事件总线：post 的对象发给所有按其类型订阅的观察者
 */
class RxBus private constructor() {

    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    companion object {
        private val instance by lazy { RxBus() }

        @JvmStatic
        fun getDefault(): RxBus = instance
    }

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toObservable(eventType: Class<T>): Observable<T> = bus.ofType(eventType)
}
