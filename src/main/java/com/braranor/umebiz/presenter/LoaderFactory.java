/*
 * Dagger Factory whose get() only delegates to the static newEmptyInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare TablePresenter2; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class LoaderFactory implements Factory<TablePresenter2> {

    @Override
    public TablePresenter2 get() {
        return newEmptyInstance();
    }

    public static TablePresenter2 newEmptyInstance() {
        return new TablePresenter2();
    }
}
