/*
 * Makes StockPresenter instances from three providers kept since construction. Each get or create
 * call builds a new presenter and sets its lifecycle provider, context and StockUseCase, in that
 * order. Each of these values is taken from its provider once. newInstance alone returns a
 * presenter with none of them set, which is how StockQueryComponent starts before injecting the
 * values itself.
 */
package com.braranor.stockcenter.inject.navigator;

import android.content.Context;
import dagger.internal.Factory;
import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.stockcenter.domain.StockUseCase;
import javax.inject.Provider;

public final class NavigatorFactory implements Factory<StockPresenter> {

    private Provider<LifecycleProvider<?>> lifecycleProvider;
    private Provider<Context> contextProvider;
    private Provider<StockUseCase> repositoryProvider;

    public NavigatorFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<StockUseCase> repositoryProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public StockPresenter get() {
        return this.create();
    }

    public StockPresenter create() {
        return createNavigator(this.lifecycleProvider, this.contextProvider, this.repositoryProvider);
    }

    /**
     * Provider results are passed on without null checks, unlike the component's own
     * injectPresenter.
     */
    public static StockPresenter createNavigator(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<StockUseCase> repositoryProvider) {
        StockPresenter instance = newInstance();
        BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
        BaseInjector.injectContext(instance, contextProvider.get());
        NavigatorInjector.injectRepository(instance, repositoryProvider.get());
        return instance;
    }

    public static StockPresenter newInstance() {
        return new StockPresenter();
    }
}
