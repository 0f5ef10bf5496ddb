/*
 * Supplies OrderListPresenter3 objects to the Dagger graph. The get and provide methods delegate
 * to provideInstance, which constructs a fresh presenter and injects it from three providers. The
 * lifecycle provider and Context are injected through BaseInjector, and the OrderApi through
 * OrderListPresenter3Injector. Because nothing is cached, each call returns a distinct presenter.
 */
package com.braranor.ordercenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.ordercenter.api.OrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderListPresenter3Provider implements Factory<OrderListPresenter3> {
  /**
   * The providers are read only in provideInstance, never in the constructor, and each is read
   * once per build.
   */
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> dataSourceProvider;

  public OrderListPresenter3Provider(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public OrderListPresenter3 get() {
    return provide();
  }

  public OrderListPresenter3 provide() {
    return provideInstance(lifecycleProvider, contextProvider, dataSourceProvider);
  }

  public static OrderListPresenter3 provideInstance(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    // The order is fixed: lifecycle provider, then Context, then data source.
    OrderListPresenter3 instance = new OrderListPresenter3();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    OrderListPresenter3Injector.injectDataSource(instance, dataSourceProvider.get());
    return instance;
  }

  /**
   * Returns a presenter whose injected fields are all left unset.
   */
  public static OrderListPresenter3 create() {
    return new OrderListPresenter3();
  }
}
