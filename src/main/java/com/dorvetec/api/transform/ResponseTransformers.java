/*
 * Shared Observable transformers that callers apply with compose.
 */
package com.dorvetec.api.transform;

import com.dorvetec.api.model.CachedResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ResponseTransformers {

    private ResponseTransformers() {
    }

    /**
     * Requests run on the io scheduler and their results arrive on the Android main thread.
     */
    public static <T> Observable.Transformer<CachedResponse<T>, CachedResponse<T>> defaults() {
        // subscribeOn moves the subscription, and so the request, to the io scheduler. observeOn
        // then delivers each CachedResponse on the main thread.
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
