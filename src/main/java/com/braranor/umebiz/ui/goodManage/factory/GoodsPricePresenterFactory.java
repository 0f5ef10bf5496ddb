/*
 * Dagger Factory for GoodQueryPresenter: get forwards to the static create, so every request
 * returns a new presenter and nothing is cached.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare GoodQueryPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsPricePresenterFactory implements Factory<GoodQueryPresenter> {

    @Override
    public GoodQueryPresenter get() {
        return create();
    }

    public static GoodQueryPresenter create() {
        return new GoodQueryPresenter();
    }
}
