/*
 * Dagger Factory whose get() only delegates to the static newEmptyInstance. Every call therefore
 * returns a separate new presenter, and nothing is cached or scoped here.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare HandOverPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class NotifierFactory implements Factory<HandOverPresenter> {

    @Override
    public HandOverPresenter get() {
        return newEmptyInstance();
    }

    public static HandOverPresenter newEmptyInstance() {
        return new HandOverPresenter();
    }
}
