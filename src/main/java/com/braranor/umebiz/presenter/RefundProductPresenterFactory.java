/*
 * Dagger Factory for RefundProductPresenter: get forwards to the static newInstance, so each
 * request returns a new presenter and this class caches nothing.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare RefundProductPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class RefundProductPresenterFactory implements Factory<RefundProductPresenter> {

    @Override
    public RefundProductPresenter get() {
        return newInstance();
    }

    public static RefundProductPresenter newInstance() {
        return new RefundProductPresenter();
    }
}
