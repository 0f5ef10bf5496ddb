/*
 * Both methods assign the given OrderApi to orderService directly: injectService on a
 * PlaceOrderPresenter, injectDataSource on an OrderDetailPresenter, each overwriting any earlier
 * value unchecked.
 */
package com.braranor.ordercenter.presenter;

import com.braranor.ordercenter.api.OrderApi;

/**
 * Description : #自动生成# 依赖注入器
 */
public final class OrderDetailPresenterInjector {
  public static void injectService(PlaceOrderPresenter instance, OrderApi service) {
    instance.orderService = service;
  }

  public static void injectDataSource(OrderDetailPresenter instance, OrderApi dataSource) {
    instance.orderService = dataSource;
  }
}
