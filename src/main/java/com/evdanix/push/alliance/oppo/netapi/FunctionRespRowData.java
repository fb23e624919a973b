/*
 * RxJava flatMap step that unwraps a server result envelope. A result code of 0 with non-null data
 * becomes a single emitted item. Anything else becomes a BaseResultException carrying the code and
 * a message. OppoTokenHelper uses it between the token API call and the scheduler transformer.
 */
package com.evdanix.push.alliance.oppo.netapi;

import com.evdanix.push.alliance.oppo.beans.BaseResultBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 解析数据，获取数据体
 */
public class FunctionRespRowData<Data> implements Function<BaseResultBean<Data>, ObservableSource<Data>> {
    @Override
    public ObservableSource<Data> apply(BaseResultBean<Data> dataHttpResult) {
        return Observable.create(new ObservableOnSubscribe<Data>() {
            @Override
            public void subscribe(ObservableEmitter<Data> emitter) {
                // Only code 0 counts as success; a success whose data is null is still an error,
                // reported with code 0 and a fixed message.
                if (dataHttpResult.getCode() == 0) {
                    Data data = dataHttpResult.getData();
                    if (data != null) {
                        emitter.onNext(data);
                    } else {
                        emitter.onError(new BaseResultException(dataHttpResult.getCode(), "data field is null"));
                    }
                } else {
                    //请求失败抛出异常
                    emitter.onError(new BaseResultException(dataHttpResult.getCode(), dataHttpResult.getMessage()));
                }

                // After onNext this ends the stream with exactly one item; after onError the
                // emitter is already terminated, so this call has no effect.
                emitter.onComplete();
            }
        });
    }

}
