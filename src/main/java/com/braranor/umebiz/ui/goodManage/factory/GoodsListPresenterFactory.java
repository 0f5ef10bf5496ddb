/*
 * Dagger Factory for TimeMenuPresenter: get forwards to the static create, so every request
 * returns a new presenter and nothing is cached.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare TimeMenuPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsListPresenterFactory implements Factory<TimeMenuPresenter> {

    @Override
    public TimeMenuPresenter get() {
        return create();
    }

    public static TimeMenuPresenter create() {
        return new TimeMenuPresenter();
    }
}
