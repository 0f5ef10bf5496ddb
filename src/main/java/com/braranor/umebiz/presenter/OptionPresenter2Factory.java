/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare OptionPresenter2; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class OptionPresenter2Factory implements Factory<OptionPresenter2> {

    @Override
    public OptionPresenter2 get() {
        return newInstance();
    }

    public static OptionPresenter2 newInstance() {
        return new OptionPresenter2();
    }
}
