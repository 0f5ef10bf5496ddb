/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare BespeakPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class BespeakPresenterFactory implements Factory<BespeakPresenter> {

    @Override
    public BespeakPresenter get() {
        return newInstance();
    }

    public static BespeakPresenter newInstance() {
        return new BespeakPresenter();
    }
}
