/*
 * Sets a GoodsPresenter's goodsService field to the given service, overwriting any earlier value.
 */
package com.braranor.goodscenter.presenter;

public final class GoodsSettingsInjector {
      public static void injectRepository(GoodsPresenter instance, com.braranor.goodscenter.service.GoodsService repository) {
        instance.goodsService = repository;
      }
}
