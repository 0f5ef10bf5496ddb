/*
 * Creates OrderDetailPresenter instances for the Dagger graph. The get and provide methods both
 * route to provideInstance, which constructs the presenter and then sets three dependencies in
 * turn. The lifecycle provider and Context are set through BaseInjector, and the OrderApi is set
 * through OrderDetailPresenterInjector.injectDataSource. Instances are not cached.
 */
package com.braranor.ordercenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.ordercenter.api.OrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderDetailPresenterProvider implements Factory<OrderDetailPresenter> {
  /**
   * These providers are held for later: each is asked exactly once whenever a presenter is built.
   */
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> dataSourceProvider;

  public OrderDetailPresenterProvider(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public OrderDetailPresenter get() {
    return provide();
  }

  public OrderDetailPresenter provide() {
    return provideInstance(lifecycleProvider, contextProvider, dataSourceProvider);
  }

  public static OrderDetailPresenter provideInstance(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    // The fixed order is lifecycle provider, Context, data source, and all three are set before
    // the instance is returned.
    OrderDetailPresenter instance = new OrderDetailPresenter();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    OrderDetailPresenterInjector.injectDataSource(instance, dataSourceProvider.get());
    return instance;
  }

  /**
   * Returns a presenter on which none of the three injectors have run.
   */
  public static OrderDetailPresenter create() {
    return new OrderDetailPresenter();
  }
}
