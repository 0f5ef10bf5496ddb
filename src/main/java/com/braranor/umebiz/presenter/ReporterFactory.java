/*
 * Dagger Factory for ShiftPresenter: get forwards to the static newEmptyInstance, so each request
 * returns a new presenter and nothing is cached.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare ShiftPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class ReporterFactory implements Factory<ShiftPresenter> {

    @Override
    public ShiftPresenter get() {
        return newEmptyInstance();
    }

    public static ShiftPresenter newEmptyInstance() {
        return new ShiftPresenter();
    }
}
