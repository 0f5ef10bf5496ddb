/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare NewOptionPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class NewOptionPresenterFactory implements Factory<NewOptionPresenter> {

    @Override
    public NewOptionPresenter get() {
        return newInstance();
    }

    public static NewOptionPresenter newInstance() {
        return new NewOptionPresenter();
    }
}
