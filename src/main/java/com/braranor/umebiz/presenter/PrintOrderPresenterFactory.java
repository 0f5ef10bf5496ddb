/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing here is cached or scoped.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare PrintOrderPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class PrintOrderPresenterFactory implements Factory<PrintOrderPresenter> {

    @Override
    public PrintOrderPresenter get() {
        return newInstance();
    }

    public static PrintOrderPresenter newInstance() {
        return new PrintOrderPresenter();
    }
}
