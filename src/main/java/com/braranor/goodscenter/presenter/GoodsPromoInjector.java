/*
 * Sets a UnitPresenter's goodsService field to the given service, overwriting any earlier value.
 */
package com.braranor.goodscenter.presenter;

public final class GoodsPromoInjector {
  public static void injectRepository(UnitPresenter instance, com.braranor.goodscenter.service.GoodsService repository) {
    instance.goodsService = repository;
  }
  }
