/*
 * Sets the presenter field of a BasePayMvpActivity directly, so that a presenter built elsewhere
 * can be handed to the activity.
 */
package com.braranor.ordercenter.ui.activity;

import com.braranor.baselibrary.injector.BasePresenter;

/**
 * 注解模式依赖注入
 *
 */
public final class PresenterInjector<T extends BasePresenter<?>> {
    public static <T extends BasePresenter<?>> void injectPresenter(BasePayMvpActivity<T> instance, T presenter) {
        instance.presenter = presenter;
    }
}
