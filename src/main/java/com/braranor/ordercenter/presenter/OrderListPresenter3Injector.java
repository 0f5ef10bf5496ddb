/*
 * Stores the given OrderApi in OrderListPresenter3's package-visible orderService field.
 */
package com.braranor.ordercenter.presenter;

import com.braranor.ordercenter.api.OrderApi;

public final class OrderListPresenter3Injector {
  public static void injectDataSource(OrderListPresenter3 instance, OrderApi dataSource) {
    instance.orderService = dataSource;
  }
}
