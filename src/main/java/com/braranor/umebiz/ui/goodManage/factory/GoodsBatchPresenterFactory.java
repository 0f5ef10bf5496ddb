/*
 * Dagger Factory for TasteCategoryPresenter: get forwards to the static create, so every request
 * returns a new presenter and nothing is cached here.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare TasteCategoryPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsBatchPresenterFactory implements Factory<TasteCategoryPresenter> {

    @Override
    public TasteCategoryPresenter get() {
        return create();
    }

    public static TasteCategoryPresenter create() {
        return new TasteCategoryPresenter();
    }
}
