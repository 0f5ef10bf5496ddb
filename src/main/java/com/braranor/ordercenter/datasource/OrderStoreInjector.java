/*
 * Writes an OrderRepository directly into the package-visible orderRepository field of an
 * OrderCenterApiImpl.
 */
package com.braranor.ordercenter.datasource;

import com.braranor.ordercenter.data.remote.OrderRepository;

public final class OrderStoreInjector {
  public static void injectStore(OrderCenterApiImpl instance, OrderRepository store) {
    instance.orderRepository = store;
  }
}
