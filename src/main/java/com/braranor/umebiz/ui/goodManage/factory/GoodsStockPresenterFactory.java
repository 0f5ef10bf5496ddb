/*
 * Supplies CateringGoodsPresenter through Dagger's Factory interface. get delegates to create, so
 * each call constructs one new presenter that is not yet injected.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare CateringGoodsPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsStockPresenterFactory implements Factory<CateringGoodsPresenter> {

    @Override
    public CateringGoodsPresenter get() {
        return create();
    }

    public static CateringGoodsPresenter create() {
        return new CateringGoodsPresenter();
    }
}
