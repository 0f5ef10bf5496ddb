/*
 * Provides ProductPresenter objects for Dagger. get and create are the same path, and each call
 * builds a separate instance with no shared state.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare ProductPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsSharePresenterFactory implements Factory<ProductPresenter> {

    @Override
    public ProductPresenter get() {
        return create();
    }

    public static ProductPresenter create() {
        return new ProductPresenter();
    }
}
