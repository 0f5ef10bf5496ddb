/*
 * Supplies AfterSaleListPresenter objects to the Dagger graph. Every get or provide call goes
 * through provideInstance, which constructs a fresh presenter and fills it from the three stored
 * providers. The lifecycle provider and Context go through BaseInjector, and the OrderApi goes
 * through AfterSaleListPresenterInjector. This class caches nothing, so each call yields a
 * separate presenter.
 */
package com.braranor.ordercenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.ordercenter.api.OrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AfterSaleListPresenterProvider implements Factory<AfterSaleListPresenter> {
  /**
   * These providers are only read inside provideInstance, once per presenter built, never in the
   * constructor.
   */
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> dataSourceProvider;

  public AfterSaleListPresenterProvider(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AfterSaleListPresenter get() {
    return provide();
  }

  public AfterSaleListPresenter provide() {
    return provideInstance(lifecycleProvider, contextProvider, dataSourceProvider);
  }

  public static AfterSaleListPresenter provideInstance(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    // The order is fixed: lifecycle provider, then Context, then the data source, and each
    // provider's get runs exactly once per build.
    AfterSaleListPresenter instance = new AfterSaleListPresenter();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    AfterSaleListPresenterInjector.injectDataSource(instance, dataSourceProvider.get());
    return instance;
  }

  /**
   * Returns a presenter with none of the three dependencies set.
   */
  public static AfterSaleListPresenter create() {
    return new AfterSaleListPresenter();
  }
}
