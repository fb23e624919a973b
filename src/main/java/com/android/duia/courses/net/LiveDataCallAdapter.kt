/*
 * Wraps a Retrofit Call in a LiveData that starts the request on its first activation and posts
 * the response body to observers.
 */
package com.android.duia.courses.net

import androidx.lifecycle.LiveData
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 请求在 LiveData 第一次有观察者时发出，结果（失败为 null）post 给观察者
 */
class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<R>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<R>): LiveData<R> = object : LiveData<R>() {
        private val started = AtomicBoolean(false)

        override fun onActive() {
            // Only the first onActive enqueues, since a Retrofit Call can run once; later
            // activations just see the value already posted.
            if (started.compareAndSet(false, true)) {
                call.enqueue(object : Callback<R> {
                    override fun onResponse(call: Call<R>, response: Response<R>) {
                        // A non-success response has a null body, so it reaches observers as null,
                        // the same as onFailure.
                        postValue(response.body())
                    }

                    override fun onFailure(call: Call<R>, t: Throwable) {
                        postValue(null)
                    }
                })
            }
        }
    }
}
