/*
 * Shows a popup for choosing a product's spec attributes and quantity, then reports the chosen
 * SKU. Init wires the close actions, sets the starting count, and passes the spec data and the
 * caller's SelectionListener to the ShoppingSelectView. updateSku stores the SKU the caller
 * resolves and shows its name. On confirm, the count and the comma-joined ids of the selected
 * attributes are written into that SKU before the confirm listener receives it.
 */
package com.braranor.baselibrary.widgets

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.baselibrary.data.protocol.SpecAttrVo
import com.braranor.baselibrary.widgets.multspecselectview.SelectionListener
import com.braranor.baselibrary.widgets.multspecselectview.ShoppingSelectView

class SkuSelectDialog(context: Activity, productInfo: ProductInfo, productSpecData: List<ProductSpecData>, clickListener: SelectionListener) : BasePopupWindow(context) {

    private var selectedSku: SkuInfo? = null
    private var skuNameView: TextView? = null
    private var confirmListener: OnSkuConfirmListener? = null
    private var specSelectView: ShoppingSelectView? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_pos_choose_property
    }

    interface OnSkuConfirmListener {
        fun onSkuConfirmed(skuInfo: SkuInfo?)
    }

    init {
        val contentView = getContentView()
        contentView.findViewById<View>(R.id.llBlank).setOnClickAction { dismiss() }
        // Starts from the product's selectNum when it is positive, otherwise from 1.
        if (productInfo.selectNum > 0) {
            contentView.findViewById<NumberButton2>(R.id.nbFoodCount).setCurrentNumber(productInfo.selectNum)
        } else {
            contentView.findViewById<NumberButton2>(R.id.nbFoodCount).setCurrentNumber(1)
        }
        skuNameView = contentView.findViewById<View>(R.id.stubProperty).findViewById(R.id.tvFoodName)
        val cancelView = contentView.findViewById<View>(R.id.stubProperty).findViewById<Button>(R.id.btPropertyCancel)
        val confirmView = contentView.findViewById<View>(R.id.stubProperty).findViewById<Button>(R.id.btPropertyConfirm)
        skuNameView?.setText(productInfo.productName)
        cancelView.setOnClickAction {
            dismiss()
        }
        // A count of zero or less only shows a toast and keeps the popup open. Otherwise the popup
        // closes even with no listener set. A null selectedSku reaches the listener as null, and
        // the safe calls skip setting its count and spec ids.
        confirmView.setOnClickAction {
            if (contentView.findViewById<NumberButton2>(R.id.nbFoodCount).number > 0) {
                confirmListener?.let {
                    selectedSku?.let { selectedSku ->
                        selectedSku.selectedNum = contentView.findViewById<NumberButton2>(R.id.nbFoodCount).number
                    }
                    selectedSku?.specsIds = getSpecIds()
                    it.onSkuConfirmed(selectedSku)
                }
                dismiss()
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.product_must_not_empty),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
        // The delayed task reads specSelectView when it runs 300 ms later, after the lines below
        // have assigned the view and set its data.
        confirmView.postDelayed({
            specSelectView?.notifySelected()
        }, 300)
        specSelectView = contentView.findViewById<View>(R.id.stubProperty).findViewById(R.id.ssvSpecs)
        specSelectView?.setOnSelectedListener(clickListener)
        specSelectView?.data = productSpecData

    }

    fun updateSku(skuInfo: SkuInfo) {
        selectedSku = skuInfo
        skuNameView?.text = skuInfo.skuName
    }

    private val selectedSpecAttrs: List<SpecAttrVo>
        /**
         * Collects every selected attribute across all spec groups in data order. specSelectView
         * and its data must be present, or the !! throws.
         */
        private get() {
            val list = mutableListOf<SpecAttrVo>()
            specSelectView?.data!!.forEach { product ->
                product.specAttrVoList.forEach {
                    if (it.isSelected)
                        list.add(it)
                }
            }
            return list
        }

    /**
     * Example: selected attrIds 3 and 7 build ",3,7", and substring(1) drops the leading comma to
     * give "3,7". With nothing selected, the result is empty.
     */
    fun getSpecIds(): String {
        val sb = StringBuilder()
        selectedSpecAttrs.forEach {
            sb.append("," + it.attrId)
        }
        return if (sb.isNotEmpty()) {
            sb.substring(1)
        } else {
            ""
        }
    }

    fun setOnConfirmClickListener(onClickItemListener: OnSkuConfirmListener) {
        confirmListener = onClickItemListener
    }

    /**
     * Here refresh only closes the popup.
     */
    override fun refresh() {
        dismiss()
    }
}
