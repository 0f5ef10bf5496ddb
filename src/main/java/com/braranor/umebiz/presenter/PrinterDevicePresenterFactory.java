/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing here is cached or scoped.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare PrinterDevicePresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class PrinterDevicePresenterFactory implements Factory<PrinterDevicePresenter> {

    @Override
    public PrinterDevicePresenter get() {
        return newInstance();
    }

    public static PrinterDevicePresenter newInstance() {
        return new PrinterDevicePresenter();
    }
}
