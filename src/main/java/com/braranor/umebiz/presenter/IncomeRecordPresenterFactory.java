/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing here is cached or scoped.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare IncomeRecordPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class IncomeRecordPresenterFactory implements Factory<IncomeRecordPresenter> {

    @Override
    public IncomeRecordPresenter get() {
        return newInstance();
    }

    public static IncomeRecordPresenter newInstance() {
        return new IncomeRecordPresenter();
    }
}
