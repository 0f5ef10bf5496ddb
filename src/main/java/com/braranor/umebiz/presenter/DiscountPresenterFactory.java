/*
 * Builds TablePresenter instances for injection. The three providers are held from construction
 * and are used only when get or create runs. Each call produces a new presenter, with its
 * lifecycle provider and context set by BaseInjector and its retailService set by
 * DiscountPresenterInjector.
 */
package com.braranor.umebiz.presenter;

import android.content.Context;
import dagger.internal.Factory;
import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.umebiz.service.BizApiService;
import javax.inject.Provider;

public final class DiscountPresenterFactory implements Factory<TablePresenter> {

    private Provider<LifecycleProvider<?>> lifecycleProvider;
    private Provider<Context> contextProvider;
    private Provider<BizApiService> serviceProvider;

    public DiscountPresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public TablePresenter get() {
        return this.create();
    }

    public TablePresenter create() {
        return createInstance(this.lifecycleProvider, this.contextProvider, this.serviceProvider);
    }

    /**
     * Each provider is asked once per presenter, in the order lifecycle, context, service, and the
     * results are assigned with no null check here.
     */
    public static TablePresenter createInstance(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        TablePresenter instance = newInstance();
        BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
        BaseInjector.injectContext(instance, contextProvider.get());
        DiscountPresenterInjector.injectService(instance, serviceProvider.get());
        return instance;
    }

    /**
     * The presenter returned here has none of its injected values until an injector sets them.
     */
    public static TablePresenter newInstance() {
        return new TablePresenter();
    }
}
