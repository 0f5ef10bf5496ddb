/*
 * Dagger Factory whose get() only delegates to the static newInstance. Every call therefore
 * returns a separate new presenter, and nothing here is cached or scoped.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare OrderRecordPresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class OrderRecordPresenterFactory implements Factory<OrderRecordPresenter> {

    @Override
    public OrderRecordPresenter get() {
        return newInstance();
    }

    public static OrderRecordPresenter newInstance() {
        return new OrderRecordPresenter();
    }
}
