/*
 * Supplies an OrderApi to Dagger by asking OrderServiceCaster to convert an OrderCenterApiImpl.
 * The calls step down from get(), through the instance overload and the provider overload, to the
 * static overload that takes an already resolved repository. Nothing is cached, so each get()
 * resolves the repository provider again and converts again.
 */
package com.braranor.ordercenter.convert;

import com.braranor.ordercenter.api.OrderApi;
import com.braranor.ordercenter.datasource.OrderCenterApiImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Description : #自动生成# 类创建工厂
 */
public final class OrderServiceFactory implements Factory<OrderApi> {
  private OrderServiceCaster module;

  private Provider<OrderCenterApiImpl> repositoryProvider;

  public OrderServiceFactory(OrderServiceCaster module, Provider<OrderCenterApiImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OrderApi get() {
    return provideService();
  }

  public OrderApi provideService() {
    return provideService(module, repositoryProvider);
  }

  public static OrderApi provideService(OrderServiceCaster module,
      Provider<OrderCenterApiImpl> repositoryProvider) {
    return provideService(module, repositoryProvider.get());
  }

  public static OrderApi provideService(OrderServiceCaster instance,
      OrderCenterApiImpl repository) {
    // A null from asOrderService becomes a NullPointerException carrying this message, so callers
    // never receive null.
    return Preconditions.checkNotNull(instance.asOrderService(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
