/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare AppUpdatePresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class AppUpdatePresenterFactory implements Factory<AppUpdatePresenter> {

    @Override
    public AppUpdatePresenter get() {
        return newInstance();
    }

    public static AppUpdatePresenter newInstance() {
        return new AppUpdatePresenter();
    }
}
