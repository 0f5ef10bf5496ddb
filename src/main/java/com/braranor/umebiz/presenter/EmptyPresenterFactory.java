/*
 * Dagger Factory whose get() only delegates to the static newInstance, so every call yields a
 * separate new presenter with nothing cached.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare EmptyPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class EmptyPresenterFactory implements Factory<EmptyPresenter> {

    @Override
    public EmptyPresenter get() {
        return newInstance();
    }

    public static EmptyPresenter newInstance() {
        return new EmptyPresenter();
    }
}
