/*
 * Holds an injected GoodsService for a GoodsCenterComponent view but issues no requests of its
 * own.
 */
package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.goodscenter.component.GoodsCenterComponent
import com.braranor.goodscenter.service.GoodsService
import javax.inject.Inject

class GoodsCenterPresenter : BasePresenter<GoodsCenterComponent>() {

    @Inject
    lateinit var goodsService: GoodsService


}
