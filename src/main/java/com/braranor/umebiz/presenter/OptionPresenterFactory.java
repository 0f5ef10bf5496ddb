/*
 * Dagger Factory whose get() only delegates to the static newInstance, so every call yields a
 * separate new presenter with nothing cached.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare OptionPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class OptionPresenterFactory implements Factory<OptionPresenter> {

    @Override
    public OptionPresenter get() {
        return newInstance();
    }

    public static OptionPresenter newInstance() {
        return new OptionPresenter();
    }
}
