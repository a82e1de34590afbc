/*
 * Adds a time-to-live to Hawk storage by saving, beside each value, its expiry time in
 * milliseconds under the key plus a suffix. get returns null when the expiry entry is missing or
 * past, delete removes both entries, and the async variants run the same put and get on an io
 * thread.
 */
package com.nordenix.common.commonutils;

import com.orhanobut.hawk.Hawk;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Hawk存储加过期时间（秒）：值与到期时刻分两个key保存，过期或不存在时读到null
 */
public class HawkUtil {

    private static final String EXPIRE_SUFFIX = "_expire_time";

    private HawkUtil() {
    }

    public static void put(String key, Object value, int expireSeconds) {
        // The expiry is absolute: at now = 1,000,000 ms with 60 s it stores 1,060,000. The 1000L
        // multiplier keeps the product in long arithmetic.
        Hawk.put(key + EXPIRE_SUFFIX, System.currentTimeMillis() + expireSeconds * 1000L);
        Hawk.put(key, value);
    }

    public static Object get(String key) {
        Long expireTime = Hawk.get(key + EXPIRE_SUFFIX);
        // A value saved by plain Hawk.put without an expiry entry also reads as null here.
        if (expireTime == null || expireTime < System.currentTimeMillis()) {
            return null;
        }
        return Hawk.get(key);
    }

    public static void delete(String key) {
        // Deletes both the value and its expiry entry.
        Hawk.delete(key);
        Hawk.delete(key + EXPIRE_SUFFIX);
    }

    /**
     * 在io线程保存
     */
    public static void putAsync(final String key, Object value, final int expireSeconds) {
        // Fire-and-forget: the write happens later on an io thread and callers get no completion
        // signal.
        Observable.just(value)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        put(key, o, expireSeconds);
                    }
                });
    }

    /**
     * 在io线程读取，结果（可能为null）在主线程交给subscriber
     */
    public static <T> void getAsync(final String key, Subscriber<T> subscriber) {
        Observable.fromCallable(new Callable<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T call() {
                // Unchecked cast; an expired or missing key yields null.
                return (T) get(key);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
