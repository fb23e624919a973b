/*
 * Meant for flatMap: a nonzero state becomes an error holding the code as text and stateInfo, and
 * a null resInfo completes without emitting.
 */
package com.android.duia.courses.net

import com.android.duia.courses.model.BaseModel
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 取出接口返回的 resInfo：state 非 0 时以 CustomHttpException 报错，resInfo 为空时不发数据
 */
class FunctionRespRowData<T> : Function<BaseModel<T>, Observable<T>> {
    override fun apply(model: BaseModel<T>): Observable<T> {
        if (model.state != 0) {
            return Observable.error(CustomHttpException(model.state.toString(), model.stateInfo))
        }
        return model.resInfo?.let { Observable.just(it) } ?: Observable.empty()
    }
}
