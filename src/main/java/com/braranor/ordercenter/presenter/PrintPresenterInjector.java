/*
 * Puts the given OrderApi into PrintPresenter's package-visible orderService field.
 */
package com.braranor.ordercenter.presenter;

import com.braranor.ordercenter.api.OrderApi;

public final class PrintPresenterInjector {
  public static void injectDataSource(PrintPresenter instance, OrderApi dataSource) {
    instance.orderService = dataSource;
  }
}
