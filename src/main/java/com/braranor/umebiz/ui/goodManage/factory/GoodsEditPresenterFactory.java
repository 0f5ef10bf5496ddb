/*
 * Dagger Factory for CategoryEditPresenter: get forwards to the static create, so every request
 * returns a new presenter and nothing is cached here.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare CategoryEditPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsEditPresenterFactory implements Factory<CategoryEditPresenter> {

    @Override
    public CategoryEditPresenter get() {
        return create();
    }

    public static CategoryEditPresenter create() {
        return new CategoryEditPresenter();
    }
}
