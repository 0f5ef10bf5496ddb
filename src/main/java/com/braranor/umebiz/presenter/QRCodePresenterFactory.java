/*
 * Dagger Factory for QRCodePresenter: get forwards to the static newInstance, so each request
 * returns a new presenter and nothing is cached.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare QRCodePresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class QRCodePresenterFactory implements Factory<QRCodePresenter> {

    @Override
    public QRCodePresenter get() {
        return newInstance();
    }

    public static QRCodePresenter newInstance() {
        return new QRCodePresenter();
    }
}
