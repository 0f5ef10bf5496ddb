/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare RefundPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class ChannelRefundPresenterFactory implements Factory<RefundPresenter> {

    @Override
    public RefundPresenter get() {
        return newInstance();
    }

    public static RefundPresenter newInstance() {
        return new RefundPresenter();
    }
}
