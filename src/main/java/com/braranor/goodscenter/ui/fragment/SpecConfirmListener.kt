package com.braranor.goodscenter.ui.fragment

import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.widgets.multspecselectview.SelectionListener
import com.braranor.goodscenter.presenter.GoodsPresenter
import com.braranor.goodscenter.widgets.ModifyAttributesPopup

/**
 * On every spec selection change, asks GoodsPresenter to load the SKU for the popup's current spec
 * ids.
 */
internal class SpecConfirmListener(private val popup: ModifyAttributesPopup,
                                   private val fragment: PosProductsFragment,
                                   private val list: List<ProductSpecData>) : SelectionListener {
    override fun onSelectionChanged() {
        fragment.mPresenter.loadSku(fragment.multiSpecProduct.productId, popup.getSpecIds())
    }
}
