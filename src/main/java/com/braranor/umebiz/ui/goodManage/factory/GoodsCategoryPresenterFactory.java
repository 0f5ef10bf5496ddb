/*
 * Dagger Factory for FoodTimeMenuPresenter: get forwards to the static create, so every request
 * returns a new presenter and nothing is cached here.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare FoodTimeMenuPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsCategoryPresenterFactory implements Factory<FoodTimeMenuPresenter> {

    @Override
    public FoodTimeMenuPresenter get() {
        return create();
    }

    public static FoodTimeMenuPresenter create() {
        return new FoodTimeMenuPresenter();
    }
}
