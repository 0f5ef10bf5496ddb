/*
 * Dagger Factory for PettyCashPresenter: get forwards to the static newEmptyInstance, so each
 * request returns a new presenter and nothing is cached.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare PettyCashPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class UploaderFactory implements Factory<PettyCashPresenter> {

    @Override
    public PettyCashPresenter get() {
        return newEmptyInstance();
    }

    public static PettyCashPresenter newEmptyInstance() {
        return new PettyCashPresenter();
    }
}
