/*
 * Builds DailyRecordPresenter instances for injection. Construction just stores the three
 * providers, and they are only called when get or create runs. Each call makes a new presenter and
 * sets its lifecycle provider and context through BaseInjector, then its retailService through
 * RefundPresenterInjector.
 */
package com.braranor.umebiz.presenter;

import android.content.Context;
import dagger.internal.Factory;
import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.umebiz.service.BizApiService;
import javax.inject.Provider;

public final class RefundPresenterFactory implements Factory<DailyRecordPresenter> {

    private Provider<LifecycleProvider<?>> lifecycleProvider;
    private Provider<Context> contextProvider;
    private Provider<BizApiService> serviceProvider;

    public RefundPresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public DailyRecordPresenter get() {
        return this.create();
    }

    public DailyRecordPresenter create() {
        return createInstance(this.lifecycleProvider, this.contextProvider, this.serviceProvider);
    }

    /**
     * Takes one value from each provider per presenter, in the order lifecycle, context, service,
     * and assigns it with no null check here.
     */
    public static DailyRecordPresenter createInstance(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        DailyRecordPresenter instance = newInstance();
        BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
        BaseInjector.injectContext(instance, contextProvider.get());
        RefundPresenterInjector.injectService(instance, serviceProvider.get());
        return instance;
    }

    /**
     * Returns a presenter with no lifecycle provider, context or service set yet.
     */
    public static DailyRecordPresenter newInstance() {
        return new DailyRecordPresenter();
    }
}
