/*
 * Dagger Factory for TasteItemPresenter: get forwards to the static create, so every request
 * returns a new presenter and nothing is cached.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare TasteItemPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsRemarkPresenterFactory implements Factory<TasteItemPresenter> {

    @Override
    public TasteItemPresenter get() {
        return create();
    }

    public static TasteItemPresenter create() {
        return new TasteItemPresenter();
    }
}
