/*
 * Builds RolePresenter2 instances for injection. The three providers are held from construction
 * and first called in create. Each get or create call yields a new presenter, fills its lifecycle
 * provider and context through BaseInjector, and fills its retailService through
 * ReceiptPresenterInjector.
 */
package com.braranor.umebiz.presenter;

import android.content.Context;
import dagger.internal.Factory;
import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.umebiz.service.BizApiService;
import javax.inject.Provider;

public final class ReceiptPresenterFactory implements Factory<RolePresenter2> {

    private Provider<LifecycleProvider<?>> lifecycleProvider;
    private Provider<Context> contextProvider;
    private Provider<BizApiService> serviceProvider;

    public ReceiptPresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public RolePresenter2 get() {
        return this.create();
    }

    public RolePresenter2 create() {
        return createInstance(this.lifecycleProvider, this.contextProvider, this.serviceProvider);
    }

    /**
     * Each provider is queried once per presenter, in the order lifecycle, context, service, with
     * no null check here on what it returns.
     */
    public static RolePresenter2 createInstance(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        RolePresenter2 instance = newInstance();
        BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
        BaseInjector.injectContext(instance, contextProvider.get());
        ReceiptPresenterInjector.injectService(instance, serviceProvider.get());
        return instance;
    }

    /**
     * The presenter returned here has none of the three values set.
     */
    public static RolePresenter2 newInstance() {
        return new RolePresenter2();
    }
}
