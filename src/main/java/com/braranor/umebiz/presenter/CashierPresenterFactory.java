/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare CashierPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class CashierPresenterFactory implements Factory<CashierPresenter> {

    @Override
    public CashierPresenter get() {
        return newInstance();
    }

    public static CashierPresenter newInstance() {
        return new CashierPresenter();
    }
}
