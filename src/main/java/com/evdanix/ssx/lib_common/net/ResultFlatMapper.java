package com.evdanix.ssx.lib_common.net;

import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Takes the data out of a server's answer: a failed answer (state not 0) ends the stream with an
 * error that carries the server's stateInfo, and an answer without data (null) emits nothing.
 */
public class ResultFlatMapper<T> implements Function<KeTangHttpResult<T>, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(KeTangHttpResult<T> result) {
        if (result.getState() != 0) {
            return Observable.error(new IllegalStateException(result.getStateInfo()));
        }
        if (result.getData() == null) {
            return Observable.empty();
        }
        return Observable.just(result.getData());
    }
}
