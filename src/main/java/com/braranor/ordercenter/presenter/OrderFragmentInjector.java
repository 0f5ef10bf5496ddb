/*
 * Assigns the given OrderApi to a ClearZeroPresenter's orderService field directly, overwriting
 * any earlier value unchecked.
 */
package com.braranor.ordercenter.presenter;

import com.braranor.ordercenter.api.OrderApi;

/**
 * Description : #自动生成# 依赖注入器
 */
public final class OrderFragmentInjector {
  public static void injectService(ClearZeroPresenter instance, OrderApi service) {
    instance.orderService = service;
  }
}
