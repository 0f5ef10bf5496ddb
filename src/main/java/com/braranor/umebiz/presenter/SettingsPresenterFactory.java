/*
 * Dagger Factory for SettingsPresenter: get forwards to the static newInstance, so each request
 * returns a new presenter and nothing is kept.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare SettingsPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class SettingsPresenterFactory implements Factory<SettingsPresenter> {

    @Override
    public SettingsPresenter get() {
        return newInstance();
    }

    public static SettingsPresenter newInstance() {
        return new SettingsPresenter();
    }
}
