/*
 * Acts as the Dagger provider of CategoryOrderPresenter. get delegates to the static create, so
 * both routes return a new presenter on each call and never a cached one.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare CategoryOrderPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsSalePresenterFactory implements Factory<CategoryOrderPresenter> {

    @Override
    public CategoryOrderPresenter get() {
        return create();
    }

    public static CategoryOrderPresenter create() {
        return new CategoryOrderPresenter();
    }
}
