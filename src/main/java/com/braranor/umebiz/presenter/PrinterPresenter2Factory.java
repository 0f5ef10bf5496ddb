/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare PrinterPresenter2; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class PrinterPresenter2Factory implements Factory<PrinterPresenter2> {

    @Override
    public PrinterPresenter2 get() {
        return newInstance();
    }

    public static PrinterPresenter2 newInstance() {
        return new PrinterPresenter2();
    }
}
