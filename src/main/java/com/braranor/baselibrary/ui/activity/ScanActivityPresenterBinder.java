/*
 * Sets a BaseScanActivity's mPresenter from outside that class, replacing any earlier presenter; T
 * ties the presenter type to the activity's.
 */
package com.braranor.baselibrary.ui.activity;

import com.braranor.baselibrary.injector.BasePresenter;

public final class ScanActivityPresenterBinder<T extends BasePresenter<?>> {
    public static <T extends BasePresenter<?>> void bindPresenter(
            BaseScanActivity<T> activity,
            T presenter
    ) {
        activity.mPresenter = presenter;
    }
}
