/*
 * Sets a ProductListPresenter's goodsService field to the given service, overwriting any earlier
 * value.
 */
package com.braranor.goodscenter.presenter;

public final class GoodsOrderInjector {
  public static void injectRepository(ProductListPresenter instance, com.braranor.goodscenter.service.GoodsService repository) {
    instance.goodsService = repository;
  }
  }
