/*
 * Returns the given GoodsServiceImpl typed as the GoodsService interface; the instance itself is
 * unchanged.
 */
package com.braranor.goodscenter.convert.service

import com.braranor.goodscenter.service.GoodsService
import com.braranor.goodscenter.service.impl.GoodsServiceImpl

class GoodsServiceCaster {
    fun asService(goodsServiceImp: GoodsServiceImpl) = goodsServiceImp as GoodsService
}
