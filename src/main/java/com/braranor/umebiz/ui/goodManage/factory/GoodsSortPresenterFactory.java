/*
 * Dagger provider of CategoryListPresenter. get forwards to create, which constructs a new
 * presenter on every call, so no two requesters share one.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare CategoryListPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsSortPresenterFactory implements Factory<CategoryListPresenter> {

    @Override
    public CategoryListPresenter get() {
        return create();
    }

    public static CategoryListPresenter create() {
        return new CategoryListPresenter();
    }
}
