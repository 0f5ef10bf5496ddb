/*
 * Shows a product's spec groups in a dialog, where the user picks attributes and a quantity and
 * then confirms a SKU. Each selection change goes straight to the supplied SelectionListener. The
 * caller looks up the matching SKU and hands it back through setSelectedSku, which stores it and
 * shows its name and rounded price. On confirm, the stored SKU gets the chosen quantity and the
 * comma-joined attribute ids. It is then passed to the SkuSelectListener, and the dialog closes.
 */
package com.braranor.goodscenter.widgets

import android.app.Dialog
import android.content.Context
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.baselibrary.data.protocol.SpecAttrVo
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.widgets.multspecselectview.SelectionListener
import com.braranor.baselibrary.widgets.multspecselectview.ShoppingSelectView
import com.braranor.goodscenter.R
import kotlinx.android.synthetic.main.dialog_choose_mult_spec.*

class SpecSelectDialog (context: Context,
                        private val productInfo: ProductInfo,
                        productSpecData: List<ProductSpecData>,
                        clickListener: SelectionListener) : Dialog(context, R.style.LightDialog) {

    private var skuSelectListener: SkuSelectListener? = null

    private var selectedSku: SkuInfo? = null

    interface SkuSelectListener {
        fun onSkuSelected(skuInfo: SkuInfo?)
    }

    init {
        setContentView(R.layout.dialog_choose_mult_spec)

        setCancelable(true)
        // The back key closes the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false)

        ssvSpecs.setOnSelectedListener(clickListener)

        ssvSpecs.setData(productSpecData)

        tvGoodName.text = productInfo.productName
        val goodImgUrl = productInfo.goodsLogo
        ImageLoader.loadImage(context, goodImgUrl, ivGoodImg)

        ivClose.setOnClickAction {
            dismiss()
        }

        btConfirm.setOnClickAction {
            // With no listener set, confirm only dismisses. If no SKU has been set yet, the
            // listener receives null.
            skuSelectListener?.let {
                selectedSku?.let { sku ->
                    sku.selectedNum = btNumControl.number
                }
                selectedSku?.specsIds = getSelectedSpecIds()
                it.onSkuSelected(selectedSku)
            }
            dismiss()
        }

        // After 300 ms the selector reports its current selection once, so the SKU for the initial
        // state is requested without any user input.
        btConfirm.postDelayed({
            ssvSpecs.notifySelected()
        }, 300)

        btNumControl.setCurrentNumber(1)

    }

    private fun collectSelectedAttrs(): List<SpecAttrVo> {
        val specIds: MutableList<SpecAttrVo> = ArrayList()
        val ssvSpecs = findViewById<ShoppingSelectView>(R.id.ssvSpecs)

        // Ids come out in group order, and in attribute order within each group.
        ssvSpecs.data.forEach { specGroup ->
            specIds.addAll(specGroup.specAttrVoList.filter { it.isSelected })
        }
        return specIds
    }

    /**
     * specsIds的组装规则：将所有spec中选中的attr的id添加到一个String中并用逗号分隔，如 27,14
     * 1	Attr 1	27 - middle
     * Spec - Size	2	Attr 2
     * 3	Attr 3	14 - blue
     * Spec - Color	4	Attr 4
     */
    fun getSelectedSpecIds(): String {
        val builder = StringBuilder()
        collectSelectedAttrs().forEach { attr ->
            builder.append(",${attr.attrId}")
        }
        return when {
            // Each attr adds a leading comma, so dropping the first character gives the list. For
            // example, attrs 27 and 14 build ",27,14" and return "27,14". With nothing selected,
            // an empty string is returned.
            builder.isNotEmpty() -> builder.toString().substring(1)
            else -> ""
        }
    }

    /**
     * 设置选中的SKU
     */
    fun setSelectedSku(skuInfo: SkuInfo) {
        selectedSku = skuInfo
        tvSkuSpec.text = skuInfo.skuName
        tvGoodPrice.text = skuInfo.storePrice.formatTwdRounded()
    }

    /**
     * 设置Sku选中监听器
     */
    fun setSkuSelectListener(clickListener: SkuSelectListener): SpecSelectDialog {
        // Returns the dialog itself so this call can be chained right after construction.
        skuSelectListener = clickListener
        return this
    }
}
