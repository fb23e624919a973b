/*
 * Lets Retrofit methods return LiveData: get checks the declared return type and passes its
 * element type to LiveDataCallAdapter.
 */
package com.android.duia.courses.net

import androidx.lifecycle.LiveData
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *> {
        if (returnType !is ParameterizedType) {
            throw IllegalArgumentException("返回需为参数化类型")
        }
        if (getRawType(returnType) != LiveData::class.java) {
            throw IllegalArgumentException("返回需为LiveData类型")
        }
        // For LiveData<Foo> or LiveData<out Foo> this yields Foo, which the adapter receives as
        // its type.
        val type = getParameterUpperBound(0, returnType)
        return LiveDataCallAdapter<Any>(type)
    }
}
