/*
 * Static helpers that set a BasePresenter's lifecycle provider and context by writing its fields
 * directly, with no null checks, so whatever is passed, including null, is stored as is.
 */
package com.braranor.baselibrary.injector;

import android.content.Context;

import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.baselibrary.mvp.view.BaseView;

/**
 * BasePresenter
 */
public final class BaseInjector<T extends BaseView> {

    public static <T extends BaseView> void injectLifecycleProvider(BasePresenter<T> instance, LifecycleProvider<?> lifecycleProvider) {
        instance.lifecycleProvider = lifecycleProvider;
    }

    public static <T extends BaseView> void injectContext(BasePresenter<T> instance, Context context) {
        instance.context = context;
    }
}
