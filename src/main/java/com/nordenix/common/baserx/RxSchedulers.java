/*
 * Supplies a reusable Transformer for response streams that subscribes upstream on the io
 * scheduler and delivers results on the Android main thread.
 */
package com.nordenix.common.baserx;

import com.nordenix.ntk_c.api.SimpleResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线程切换
 */
public class RxSchedulers {

    /**
     * 请求在io线程，结果回到主线程
     */
    public static <T> Observable.Transformer<SimpleResponse<T>, SimpleResponse<T>> io_main() {
        return new Observable.Transformer<SimpleResponse<T>, SimpleResponse<T>>() {
            @Override
            public Observable<SimpleResponse<T>> call(Observable<SimpleResponse<T>> observable) {
                // subscribeOn places the request on an io thread; observeOn moves each emission to
                // the main thread.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
