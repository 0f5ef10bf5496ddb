/*
 * Dagger provider for CategoryManagePresenter. get simply calls create, so every request yields a
 * distinct new presenter whose fields are still unset.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare CategoryManagePresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsSearchPresenterFactory implements Factory<CategoryManagePresenter> {

    @Override
    public CategoryManagePresenter get() {
        return create();
    }

    public static CategoryManagePresenter create() {
        return new CategoryManagePresenter();
    }
}
