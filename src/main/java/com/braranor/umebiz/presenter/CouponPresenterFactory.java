/*
 * Builds UserPresenter instances for injection. The providers given to the constructor are stored
 * and only called from create. Each get or create call makes a new presenter, sets its lifecycle
 * provider and context through BaseInjector, and then sets its retailService through
 * CouponPresenterInjector.
 */
package com.braranor.umebiz.presenter;

import android.content.Context;
import dagger.internal.Factory;
import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.umebiz.service.BizApiService;
import javax.inject.Provider;

public final class CouponPresenterFactory implements Factory<UserPresenter> {

    private Provider<LifecycleProvider<?>> lifecycleProvider;
    private Provider<Context> contextProvider;
    private Provider<BizApiService> serviceProvider;

    public CouponPresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public UserPresenter get() {
        return this.create();
    }

    public UserPresenter create() {
        return createInstance(this.lifecycleProvider, this.contextProvider, this.serviceProvider);
    }

    /**
     * One get() per provider per presenter, in the order lifecycle, context, service; the values
     * are assigned as returned, without a null check here.
     */
    public static UserPresenter createInstance(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        UserPresenter instance = newInstance();
        BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
        BaseInjector.injectContext(instance, contextProvider.get());
        CouponPresenterInjector.injectService(instance, serviceProvider.get());
        return instance;
    }

    /**
     * None of the three values is set on the presenter returned here.
     */
    public static UserPresenter newInstance() {
        return new UserPresenter();
    }
}
