/*
 * Sets a BaseMvpFragment's mPresenter from outside the fragment, replacing any earlier presenter;
 * T matches the presenter to the fragment.
 */
package com.braranor.baselibrary.ui.base;

import com.braranor.baselibrary.injector.BasePresenter;

public final class PresenterBinder<T extends BasePresenter<?>> {
    public static <T extends BasePresenter<?>> void bindPresenter(
            BaseMvpFragment<T> fragment,
            T presenter
    ) {
        fragment.mPresenter = presenter;
    }
}
