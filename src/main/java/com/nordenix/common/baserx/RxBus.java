/*
 * Event bus keyed by tag: each register call creates a new subject under the tag and returns it as
 * an Observable, and post pushes a value into every subject under that tag. Unregister must be
 * given the same Observable that register returned, and it drops the tag once its list is empty.
 * One shared instance holds all tags.
 */
package com.nordenix.common.baserx;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 事件总线（RxJava 1）：按事件名保存Subject，post时发给该事件名下的所有订阅者
 */
public class RxBus {

    private static RxBus sInstance;

    /**
     * Tag to subjects, one subject per register call, so several listeners on one tag each get
     * their own stream.
     */
    private final ConcurrentHashMap<Object, List<Subject<Object, Object>>> mSubjects = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static synchronized RxBus getInstance() {
        if (sInstance == null) {
            sInstance = new RxBus();
        }
        return sInstance;
    }

    /**
     * 注册事件，返回该事件的Observable
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag) {
        List<Subject<Object, Object>> subjects = mSubjects.get(tag);
        if (subjects == null) {
            subjects = new CopyOnWriteArrayList<>();
            mSubjects.put(tag, subjects);
        }
        // Serialized so onNext calls from different threads reach subscribers one at a time; a
        // PublishSubject gives only values posted after subscription.
        Subject<Object, Object> subject = PublishSubject.create().toSerialized();
        subjects.add(subject);
        // The cast is unchecked; a posted value of the wrong type fails only inside the
        // subscriber.
        return (Observable<T>) subject;
    }

    /**
     * 取消注册
     */
    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object, Object>> subjects = mSubjects.get(tag);
        if (subjects != null) {
            // Removal matches the exact object that register returned.
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                mSubjects.remove(tag);
            }
        }
    }

    /**
     * 发送事件
     */
    public void post(Object tag, Object content) {
        // Not synchronized; iterating a CopyOnWriteArrayList walks a snapshot, so concurrent
        // register or unregister calls do not disturb it. A tag with no subjects drops the event.
        List<Subject<Object, Object>> subjects = mSubjects.get(tag);
        if (subjects != null) {
            for (Subject<Object, Object> subject : subjects) {
                subject.onNext(content);
            }
        }
    }
}
