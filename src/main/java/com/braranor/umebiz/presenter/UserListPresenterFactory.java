/*
 * Dagger Factory for UserListPresenter: get forwards to the static newInstance, so each request
 * returns a new presenter and nothing is cached.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare UserListPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class UserListPresenterFactory implements Factory<UserListPresenter> {

    @Override
    public UserListPresenter get() {
        return newInstance();
    }

    public static UserListPresenter newInstance() {
        return new UserListPresenter();
    }
}
