/*
 * Dagger Factory for ZoneDivisionListPresenter: get forwards to the static newInstance, so each
 * request returns a new presenter and this class caches nothing.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare ZoneDivisionListPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class ZoneDivisionListPresenterFactory implements Factory<ZoneDivisionListPresenter> {

    @Override
    public ZoneDivisionListPresenter get() {
        return newInstance();
    }

    public static ZoneDivisionListPresenter newInstance() {
        return new ZoneDivisionListPresenter();
    }
}
