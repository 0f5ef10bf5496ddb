/*
 * Dagger Factory for PackagePresenter: get forwards to the static create, so every request returns
 * a new presenter and nothing is cached.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import dagger.internal.Factory;

/**
 * Creates a bare PackagePresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class GoodsReviewPresenterFactory implements Factory<PackagePresenter> {

    @Override
    public PackagePresenter get() {
        return create();
    }

    public static PackagePresenter create() {
        return new PackagePresenter();
    }
}
