/*
 * Sets a ScanPayPresenter's goodsService field to the given service, overwriting any earlier
 * value.
 */
package com.braranor.goodscenter.presenter;

public final class GoodsSearchInjector {
  public static void injectRepository(ScanPayPresenter instance, com.braranor.goodscenter.service.GoodsService repository) {
    instance.goodsService = repository;
  }
  }
