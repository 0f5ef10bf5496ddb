/*
 * Dagger Factory whose get() only delegates to the static newEmptyInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare ReportPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class PresenterFactory implements Factory<ReportPresenter> {

    @Override
    public ReportPresenter get() {
        return newEmptyInstance();
    }

    public static ReportPresenter newEmptyInstance() {
        return new ReportPresenter();
    }
}
