/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing here is cached or scoped.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare PrintSettingPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class PrintSettingPresenterFactory implements Factory<PrintSettingPresenter> {

    @Override
    public PrintSettingPresenter get() {
        return newInstance();
    }

    public static PrintSettingPresenter newInstance() {
        return new PrintSettingPresenter();
    }
}
