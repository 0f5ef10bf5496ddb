/*
 * Dagger Factory whose get() only delegates to the static newEmptyInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare OptionPresenter3; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class CacherFactory implements Factory<OptionPresenter3> {

    @Override
    public OptionPresenter3 get() {
        return newEmptyInstance();
    }

    public static OptionPresenter3 newEmptyInstance() {
        return new OptionPresenter3();
    }
}
