/*
 * Dagger Factory for GoodCategoryPresenter: get forwards to the static create, so every request
 * returns a new presenter and nothing is cached here.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare GoodCategoryPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsFilterPresenterFactory implements Factory<GoodCategoryPresenter> {

    @Override
    public GoodCategoryPresenter get() {
        return create();
    }

    public static GoodCategoryPresenter create() {
        return new GoodCategoryPresenter();
    }
}
