/*
 * Sets a CategoryPresenter's goodsService field to the given service, overwriting any earlier
 * value.
 */
package com.braranor.goodscenter.presenter;

public final class GoodsFavoriteInjector {
  public static void injectRepository(CategoryPresenter instance, com.braranor.goodscenter.service.GoodsService repository) {
    instance.goodsService = repository;
  }
  }
