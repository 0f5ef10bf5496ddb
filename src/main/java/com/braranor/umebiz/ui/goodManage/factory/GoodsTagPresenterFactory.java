/*
 * Dagger provider for GoodListPresenter2. get and create both return a freshly constructed
 * presenter each time, and no instance is kept here.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare GoodListPresenter2; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsTagPresenterFactory implements Factory<GoodListPresenter2> {

    @Override
    public GoodListPresenter2 get() {
        return create();
    }

    public static GoodListPresenter2 create() {
        return new GoodListPresenter2();
    }
}
