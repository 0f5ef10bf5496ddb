/*
 * Abstract Subscriber with a no-op onCompleted, so subclasses need only onNext and onError.
 */
package com.braranor.baselibrary.rx

import rx.Subscriber

/**
 * 空的onCompleted处理
 */
abstract class EmptyCompletedSubscriber<T> :Subscriber<T>() {

    override fun onCompleted() {

    }
}
