/*
 * Dagger Factory for AttendancePresenter: get forwards to the static newEmptyInstance, so each
 * request returns a new presenter and this class caches nothing.
 */
package com.braranor.umebiz.presenter;

import dagger.internal.Factory;

/**
 * Creates a bare AttendancePresenter; AppComponentImpl then injects its lifecycle provider, context and service.
 */
public final class SchedulerFactory implements Factory<AttendancePresenter> {

    @Override
    public AttendancePresenter get() {
        return newEmptyInstance();
    }

    public static AttendancePresenter newEmptyInstance() {
        return new AttendancePresenter();
    }
}
