/*
 * Dagger Factory for ZonePresenter: get forwards to the static newEmptyInstance, so each request
 * returns a new presenter and nothing is cached.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare ZonePresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class SyncerFactory implements Factory<ZonePresenter> {

    @Override
    public ZonePresenter get() {
        return newEmptyInstance();
    }

    public static ZonePresenter newEmptyInstance() {
        return new ZonePresenter();
    }
}
