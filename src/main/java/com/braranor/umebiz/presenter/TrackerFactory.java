/*
 * Dagger Factory for RetailDataPresenter: get forwards to the static newEmptyInstance, so each
 * request returns a new presenter and nothing is cached.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare RetailDataPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class TrackerFactory implements Factory<RetailDataPresenter> {

    @Override
    public RetailDataPresenter get() {
        return newEmptyInstance();
    }

    public static RetailDataPresenter newEmptyInstance() {
        return new RetailDataPresenter();
    }
}
