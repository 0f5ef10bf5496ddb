/*
 * Dagger Factory whose get() only delegates to the static newInstance, so every call yields a
 * separate new presenter with nothing cached.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare CodePresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class CodePresenterFactory implements Factory<CodePresenter> {

    @Override
    public CodePresenter get() {
        return newInstance();
    }

    public static CodePresenter newInstance() {
        return new CodePresenter();
    }
}
