/*
 * Builds OptionPresenter instances for Dagger: get and provide both delegate to the static
 * createPresenter, which constructs a new presenter and then injects a lifecycle provider, an
 * Android Context and a BizApiService, each fetched from its provider on every call. The three
 * providers are set once in the constructor and only read afterwards.
 */
package com.braranor.umebiz.view;

import android.content.Context;

import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.umebiz.service.BizApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<OptionPresenter> {
    private Provider<Context> contextProvider;

    private Provider<BizApiService> serviceProvider;

    private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

    public PresenterFactory(Provider<Context> contextProvider, Provider<BizApiService> serviceProvider, Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider) {
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public OptionPresenter get() {
        return provide();
    }

    public OptionPresenter provide() {
        // The argument order differs from the constructor's: lifecycle first, then context, then
        // service.
        return createPresenter(lifecycleProvider, contextProvider, serviceProvider);
    }

    public static OptionPresenter createPresenter(
            Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider,
            Provider<Context> contextProvider,
            Provider<BizApiService> serviceProvider) {
        OptionPresenter instance = newPresenter();
        BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
        BaseInjector.injectContext(instance, contextProvider.get());
 // The service goes through PresenterServiceInjector, while the lifecycle provider and the context
 // go through BaseInjector.
 PresenterServiceInjector.injectService(instance, serviceProvider.get());
        return instance;
    }

    public static OptionPresenter newPresenter() {
        return new OptionPresenter();
    }

}
