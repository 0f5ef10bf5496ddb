/*
 * Dagger Factory for FormatTypePresenter: get forwards to the static create, so every request
 * returns a new presenter and nothing is cached here.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare FormatTypePresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsDetailPresenterFactory implements Factory<FormatTypePresenter> {

    @Override
    public FormatTypePresenter get() {
        return create();
    }

    public static FormatTypePresenter create() {
        return new FormatTypePresenter();
    }
}
