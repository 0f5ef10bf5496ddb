/*
 * Supplies OrderCenterApiImpl objects for the Dagger graph. Both get and provide delegate to
 * provideInstance, which constructs a new instance and then sets its repository through
 * OrderStoreInjector, so nothing is cached between calls.
 */
package com.braranor.ordercenter.datasource;

import com.braranor.ordercenter.data.remote.OrderRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderStoreProvider implements Factory<OrderCenterApiImpl> {
  private Provider<OrderRepository> dataSourceProvider;

  public OrderStoreProvider(Provider<OrderRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public OrderCenterApiImpl get() {
    return provide();
  }

  public OrderCenterApiImpl provide() {
    return provideInstance(dataSourceProvider);
  }

  public static OrderCenterApiImpl provideInstance(Provider<OrderRepository> dataSourceProvider) {
    OrderCenterApiImpl instance = new OrderCenterApiImpl();
    // The repository provider is queried once per built instance, at build time rather than when
    // this factory is constructed.
    OrderStoreInjector.injectStore(instance, dataSourceProvider.get());
    return instance;
  }

  /**
   * Runs no injector, so orderRepository keeps its default value on the returned object.
   */
  public static OrderCenterApiImpl create() {
    return new OrderCenterApiImpl();
  }
}
