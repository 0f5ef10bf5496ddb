/*
 * Builds CheckHistoryPresenter instances for injection. The constructor only stores the three
 * providers, and none is called before get or create. Each call makes a new presenter and injects
 * its lifecycle provider and context through BaseInjector, then its retailService through
 * ExchangePresenterInjector.
 */
package com.braranor.umebiz.presenter;

import android.content.Context;
import dagger.internal.Factory;
import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.umebiz.service.BizApiService;
import javax.inject.Provider;

public final class ExchangePresenterFactory implements Factory<CheckHistoryPresenter> {

    private Provider<LifecycleProvider<?>> lifecycleProvider;
    private Provider<Context> contextProvider;
    private Provider<BizApiService> serviceProvider;

    public ExchangePresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public CheckHistoryPresenter get() {
        return this.create();
    }

    public CheckHistoryPresenter create() {
        return createInstance(this.lifecycleProvider, this.contextProvider, this.serviceProvider);
    }

    /**
     * Calls each provider's get() once per presenter, in the order lifecycle, context, service,
     * and assigns each value with no null check here.
     */
    public static CheckHistoryPresenter createInstance(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        CheckHistoryPresenter instance = newInstance();
        BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
        BaseInjector.injectContext(instance, contextProvider.get());
        ExchangePresenterInjector.injectService(instance, serviceProvider.get());
        return instance;
    }

    /**
     * A presenter returned here has no lifecycle provider, context or service set yet.
     */
    public static CheckHistoryPresenter newInstance() {
        return new CheckHistoryPresenter();
    }
}
