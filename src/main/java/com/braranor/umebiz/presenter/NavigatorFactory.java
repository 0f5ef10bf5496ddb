/*
 * Dagger Factory whose get() only delegates to the static newEmptyInstance. Every call therefore
 * returns a separate new presenter object, and nothing here is cached or scoped.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare ZoneDivisionEditPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class NavigatorFactory implements Factory<ZoneDivisionEditPresenter> {

    @Override
    public ZoneDivisionEditPresenter get() {
        return newEmptyInstance();
    }

    public static ZoneDivisionEditPresenter newEmptyInstance() {
        return new ZoneDivisionEditPresenter();
    }
}
