/*
 * Dagger Factory whose get() only delegates to the static newEmptyInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare CashierPresenter2; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class ParserFactory implements Factory<CashierPresenter2> {

    @Override
    public CashierPresenter2 get() {
        return newEmptyInstance();
    }

    public static CashierPresenter2 newEmptyInstance() {
        return new CashierPresenter2();
    }
}
