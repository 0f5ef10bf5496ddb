/*
 * Writes the repository straight into the service's field, so factory code can wire it without a
 * constructor argument.
 */
package com.braranor.goodscenter.service.impl;

import com.braranor.goodscenter.data.repository.GoodsRepository;

/***
 * 商品中心Service注入类
 */
public final class GoodsModelInjector {

    /***
     * 设置商品中心Service所用的Repository
     * @param instance
     * @param goodsRepository
     */
    public static void setModel(GoodsServiceImpl instance, GoodsRepository goodsRepository) {
        instance.goodsRepository = goodsRepository;
    }
}
