/*
 * Supplies PayPresenter objects to the Dagger graph. The get and provide methods go through
 * provideInstance, which constructs a fresh presenter and then injects three dependencies. The
 * lifecycle provider and Context are injected through BaseInjector, and the OrderApi through
 * PayPresenterInjector. Every call creates a new presenter, because this class caches nothing.
 */
package com.braranor.ordercenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.ordercenter.api.OrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PayPresenterProvider implements Factory<PayPresenter> {
  /**
   * These providers are only read during provideInstance, once each per presenter.
   */
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> dataSourceProvider;

  public PayPresenterProvider(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PayPresenter get() {
    return provide();
  }

  public PayPresenter provide() {
    return provideInstance(lifecycleProvider, contextProvider, dataSourceProvider);
  }

  public static PayPresenter provideInstance(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    // Steps run in a fixed order: lifecycle provider, then Context, then data source.
    PayPresenter instance = new PayPresenter();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    PayPresenterInjector.injectDataSource(instance, dataSourceProvider.get());
    return instance;
  }

  /**
   * Returns a presenter with all three dependencies unset.
   */
  public static PayPresenter create() {
    return new PayPresenter();
  }
}
