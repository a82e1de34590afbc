/*
 * Groups one screen's or adapter's bus subscriptions and requests in a single
 * CompositeSubscription. Event callbacks run on the main thread, and clear() cancels everything
 * the manager holds, which also unregisters each bus subject it created.
 */
package com.nordenix.common.baserx;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理一个界面/适配器的事件订阅，clear()时全部取消
 */
public class RxManager {

    private final RxBus mRxBus = RxBus.getInstance();

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * 订阅事件，回调在主线程
     */
    public <T> void on(final String eventName, Action1<T> action1) {
        // Every call registers a new subject, so calling on() twice for one name delivers each
        // event twice.
        final Observable<T> observable = mRxBus.register(eventName);
        mCompositeSubscription.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        mRxBus.unregister(eventName, observable);
                    }
                })
                .subscribe(action1, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 管理一个请求（如其订阅者），clear()时一并取消；原样返回
     */
    public <S extends Subscription> S add(S subscription) {
        // Returned as the same object so a caller can store or chain it after adding.
        mCompositeSubscription.add(subscription);
        return subscription;
    }

    /**
     * 发送事件
     */
    public void post(Object tag, Object content) {
        mRxBus.post(tag, content);
    }

    /**
     * 取消本管理器的所有订阅（之后仍可再订阅）
     */
    public void clear() {
        // clear() unsubscribes all current members but leaves the composite usable, unlike
        // unsubscribe(), so on() and add() still work afterwards.
        mCompositeSubscription.clear();
    }
}
