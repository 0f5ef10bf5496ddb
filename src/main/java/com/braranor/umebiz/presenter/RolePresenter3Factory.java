/*
 * Dagger Factory for RolePresenter3: get forwards to the static newInstance, so each request
 * returns a new presenter and nothing is cached.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare RolePresenter3; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class RolePresenter3Factory implements Factory<RolePresenter3> {

    @Override
    public RolePresenter3 get() {
        return newInstance();
    }

    public static RolePresenter3 newInstance() {
        return new RolePresenter3();
    }
}
