/*
 * Dagger Factory for CateringGoodPresenter: get forwards to the static create, so every request
 * returns a new presenter and nothing is cached here.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare CateringGoodPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsImagePresenterFactory implements Factory<CateringGoodPresenter> {

    @Override
    public CateringGoodPresenter get() {
        return create();
    }

    public static CateringGoodPresenter create() {
        return new CateringGoodPresenter();
    }
}
