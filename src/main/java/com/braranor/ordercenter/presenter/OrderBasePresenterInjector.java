/*
 * Assigns the given OrderApi to an AfterSalePresenter's orderService field directly, overwriting
 * any earlier value unchecked.
 */
package com.braranor.ordercenter.presenter;

import com.braranor.ordercenter.api.OrderApi;

/**
 * Description : #自动生成# 依赖注入器
 */
public final class OrderBasePresenterInjector {
  public static void injectService(AfterSalePresenter instance, OrderApi service) {
    instance.orderService = service;
  }
}
