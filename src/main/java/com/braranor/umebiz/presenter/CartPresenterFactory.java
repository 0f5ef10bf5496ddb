/*
 * Builds PrinterPresenter instances for injection. Construction only stores the three providers,
 * so nothing is resolved until get or create is called. Each call yields a new presenter whose
 * lifecycle provider and context are set through BaseInjector and whose retailService is set
 * through CartPresenterInjector.
 */
package com.braranor.umebiz.presenter;

import android.content.Context;
import dagger.internal.Factory;
import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.umebiz.service.BizApiService;
import javax.inject.Provider;

public final class CartPresenterFactory implements Factory<PrinterPresenter> {

    /**
     * These providers are shared by every presenter this factory creates; each creation asks each
     * one for a value again.
     */
    private Provider<LifecycleProvider<?>> lifecycleProvider;
    private Provider<Context> contextProvider;
    private Provider<BizApiService> serviceProvider;

    public CartPresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * get and create are the same path, so each call makes a distinct presenter.
     */
    @Override
    public PrinterPresenter get() {
        return this.create();
    }

    public PrinterPresenter create() {
        return createInstance(this.lifecycleProvider, this.contextProvider, this.serviceProvider);
    }

    /**
     * Creates a new PrinterPresenter per call. Lifecycle provider, context and service are each
     * resolved once, in that order, with no null checks.
     */
    public static PrinterPresenter createInstance(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        PrinterPresenter instance = newInstance();
        BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
        BaseInjector.injectContext(instance, contextProvider.get());
        CartPresenterInjector.injectService(instance, serviceProvider.get());
        return instance;
    }

    /**
     * The presenter returned here has no lifecycle provider, context or service until an injector
     * sets them.
     */
    public static PrinterPresenter newInstance() {
        return new PrinterPresenter();
    }
}
