/*
 * Sets CateringOrderPresenter2's package-visible orderService field to the given OrderApi.
 */
package com.braranor.ordercenter.presenter;

import com.braranor.ordercenter.api.OrderApi;

public final class CateringOrderPresenter2Injector {
  public static void injectDataSource(CateringOrderPresenter2 instance, OrderApi dataSource) {
    instance.orderService = dataSource;
  }
}
