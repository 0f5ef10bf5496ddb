/*
 * Dagger Factory for GoodListPresenter: get forwards to the static create, so every request
 * returns a new presenter and nothing is cached.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare GoodListPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsImportPresenterFactory implements Factory<GoodListPresenter> {

    @Override
    public GoodListPresenter get() {
        return create();
    }

    public static GoodListPresenter create() {
        return new GoodListPresenter();
    }
}
