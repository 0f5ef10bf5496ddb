/*
 * Dagger Factory for FormatTypeDetailPresenter: get forwards to the static create, so every
 * request returns a new presenter and this class caches nothing.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare FormatTypeDetailPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsExportPresenterFactory implements Factory<FormatTypeDetailPresenter> {

    @Override
    public FormatTypeDetailPresenter get() {
        return create();
    }

    public static FormatTypeDetailPresenter create() {
        return new FormatTypeDetailPresenter();
    }
}
