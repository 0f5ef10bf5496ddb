/*
 * A popup for editing one selected product line: its quantity, its price, its spec attributes, or
 * deleting it. The caller registers a ModifyListener, then opens the popup with show2, which binds
 * a ProductInfo and resets the panels. The price and property tabs switch panels through
 * updateModeViews. Price edits, deletes and quantity changes go to the listener. Tapping the
 * property tab only calls onPropertyRequested; the property panel appears once the caller supplies
 * data through bindSpecs and bindSku. The percentage price path reads productInfo, so a product
 * must be bound before confirming.
 */
package com.braranor.goodscenter.widgets

import android.app.Activity
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.roundOneDecimal
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.baselibrary.data.protocol.SpecAttrVo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.baselibrary.widgets.NumberButton2
import com.braranor.baselibrary.widgets.NumberKeyBoardView
import com.braranor.baselibrary.widgets.multspecselectview.SelectionListener
import com.braranor.baselibrary.widgets.multspecselectview.ShoppingSelectView
import com.braranor.goodscenter.R

class ModifyAttributesPopup(context: Activity) : BasePopupWindow(context) {
    /**
     * Set by bindProduct. The quantity listener writes selectNum straight into this object, and
     * percentage pricing reads its storePrice.
     */
    private var productInfo: ProductInfo? = null
    private var listener: ModifyListener? = null
    private var specSelectView: ShoppingSelectView? = null
    private var foodNameView: TextView? = null
    /**
     * Stays null until bindSku runs. The property confirm fills in its quantity and spec ids
     * before handing it to the listener, so without bindSku the listener receives null.
     */
    private var skuInfo: SkuInfo? = null

    init {
        contentView.findViewById<NumberButton2>(R.id.nbSingleFood).setOnNumberChangeListener(object : NumberButton2.OnNumberChangeListener {
            override fun onNumberEntered(number: Int) {
            }

            // Does nothing while no product is bound. A count of zero or less is forced back to 1
            // on both the button and selectNum (entering 0 gives 1), and the listener is notified
            // with false in either case.
            override fun onNumberChanged(number: Int) {
                productInfo?.let {
                    if (number <= 0) {
                        ToastUtils.showShortToast(context.getString(R.string.pls_input_bigger_0))
                        contentView.findViewById<NumberButton2>(R.id.nbSingleFood).setNumber(1)
                        it.selectNum = 1
                    } else {
                        it.selectNum = number
                    }
                    listener?.onQuantityChanged(false)
                }
            }
        })

        // vEmpty is visible only in mode 0, so tapping it closes the popup only from the initial
        // state.
        contentView.findViewById<View>(R.id.vEmpty).setOnClickAction {
            dismiss()
        }

        contentView.findViewById<SegmentTabLayout>(R.id.stlEditPriceWay)
            .setTabData(context.resources.getStringArray(R.array.modify_price_way))
        contentView.findViewById<EditText>(R.id.tvEditResult).hint = ""
        contentView.findViewById<SegmentTabLayout>(R.id.stlEditPriceWay)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabReselect(position: Int) {

                }

                // Switching tabs discards what was typed. Tab 0 refills the field with the store
                // price and shows the unit; the other tab hides the unit and clears the field to
                // wait for a percentage.
                override fun onTabSelect(position: Int) {
                    if (position == 0) {
                        contentView.findViewById<TextView>(R.id.tvUnit).visibility =
                            View.VISIBLE
                        contentView.findViewById<EditText>(R.id.tvEditResult).hint = ""
                        contentView.findViewById<EditText>(R.id.tvEditResult)
                            .setText(productInfo?.storePrice.toString())
                    } else {
                        contentView.findViewById<TextView>(R.id.tvUnit).visibility =
                            View.INVISIBLE
                        contentView.findViewById<EditText>(R.id.tvEditResult)
                            .setHint(R.string.choose_good_tax)
                        contentView.findViewById<EditText>(R.id.tvEditResult).setText("")
                    }
                }
            })

        // The on-screen keyboard types into the same field that the confirm button reads.
        contentView.findViewById<NumberKeyBoardView>(R.id.numKeyBoard)
            .bindDisplayView(contentView.findViewById<EditText>(R.id.tvEditResult))

        contentView.findViewById<Button>(R.id.btEditPriceCancel).setOnClickAction {
            dismiss()
        }

        contentView.findViewById<Button>(R.id.btEditPriceConfirm).setOnClickAction {
            val content = contentView.findViewById<EditText>(R.id.tvEditResult).text.toString()
            // An empty field shows a hint for the current tab and returns, leaving the popup open.
            if (content.isEmpty()) {
                if (contentView.findViewById<SegmentTabLayout>(R.id.stlEditPriceWay)
                        .currentTab == 0
                ) {
                    Toast.makeText(context, R.string.food_format_type_remind, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(context, R.string.choose_good_tax, Toast.LENGTH_SHORT).show()
                }
                return@setOnClickAction
            }

            // Tab 0 takes the new price directly, the other tab a percentage of the store price
            val newPrice = if (contentView.findViewById<SegmentTabLayout>(R.id.stlEditPriceWay)
                    .currentTab == 0
            ) {
                content.toDouble().roundOneDecimal()
            } else {
                ((content.toDouble() / 100) * productInfo!!.storePrice).roundOneDecimal()
            }

            // In percentage mode, an entry of 80 with a storePrice of 25.0 gives 0.8 × 25.0 =
            // 20.0, which is passed through roundOneDecimal before being sent.
            listener?.onPriceSubmitted(newPrice)
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tvEditProperty).setOnClickAction {
            // Only products with specFlag 1 show the arrow and ask the listener for spec data. Any
            // other value shows a toast instead. The price arrow is hidden in both cases.
            if (productInfo?.specFlag == 1) {
                contentView.findViewById<ImageView>(R.id.ivEditPropertyArrow).visibility =
                    View.VISIBLE
                listener?.onPropertyRequested()
            } else {
                contentView.findViewById<ImageView>(R.id.ivEditPropertyArrow).visibility =
                    View.GONE
                Toast.makeText(context, R.string.choosed_good_no_tasty, Toast.LENGTH_SHORT).show()
            }

            contentView.findViewById<ImageView>(R.id.ivEditPriceArrow).visibility = View.GONE
        }

        contentView.findViewById<TextView>(R.id.tvEditPrice).setOnClickAction {
            // Without this permission, tapping does nothing except hide the property arrow. With
            // it, the price panel opens as mode 2.
            if (CommonUtils.hasPermission("UMEPOS_ORDER_UPDATE_AMOUNT")) {
                contentView.findViewById<ImageView>(R.id.ivEditPriceArrow).visibility = View.VISIBLE
                updateModeViews(2)
            }

            contentView.findViewById<ImageView>(R.id.ivEditPropertyArrow).visibility = View.GONE
        }

        // Deletion needs confirmation in a CommonDialog. On confirm, nothing happens unless a
        // listener is set; otherwise the listener is told, the tab highlights are cleared, and the
        // popup closes.
        contentView.findViewById<DrawableTextView>(R.id.tvDelete).setOnClickAction {
            CommonDialog.Builder(context, 2)
                .setMessage(context.getString(R.string.sure_delete_choosed_products))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        listener?.let {
                            it.onDeleted()
                            resetSelection()
                            dismiss()
                        }
                    }
                })
                .create().show()
        }

        // The property panel's views are looked up once inside stubProperty and kept for
        // bindSpecs, bindSku and the spec-id helpers.
        val btCancel = contentView.findViewById<View>(R.id.stubProperty)
            .findViewById<View>(R.id.btPropertyCancel) as Button
        val btConfirm = contentView.findViewById<View>(R.id.stubProperty)
            .findViewById<View>(R.id.btPropertyConfirm) as Button
        specSelectView =
            contentView.findViewById<View>(R.id.stubProperty).findViewById<View>(R.id.ssvSpecs) as ShoppingSelectView
        foodNameView =
            contentView.findViewById<View>(R.id.stubProperty).findViewById<View>(R.id.tvFoodName) as TextView

        btCancel.setOnClickAction {
            dismiss()
        }

        // Copies the current quantity and the comma-joined selected attribute ids into skuInfo
        // before submitting. With no listener set, it only dismisses.
        btConfirm.setOnClickAction {
            listener?.let {
                skuInfo?.selectedNum =
                    contentView.findViewById<NumberButton2>(R.id.nbSingleFood).getNumber()
                skuInfo?.specsIds = getSpecIds()
                it.onSkuSubmitted(skuInfo)
            }
            dismiss()
        }
    }

    /**
     * Prefixes each id with a comma and then drops the first character. Ids 3 and 7 build ",3,7"
     * and return "3,7"; with nothing selected the result is "".
     */
    fun getSpecIds(): String {
        val stringBuilder = StringBuilder()
        getSelectedSpecs().forEach {
            stringBuilder.append(",${it.attrId}")
        }

        return if (stringBuilder.isNotEmpty()) {
            stringBuilder.toString().substring(1)
        } else ""
    }

    /**
     * Collects the selected attributes across all spec groups, in group order, then in list order
     * within each group. The result is empty when no spec data is set.
     */
    private fun getSelectedSpecs(): List<SpecAttrVo> {
        val list = mutableListOf<SpecAttrVo>()
        specSelectView?.data?.forEach {
            val items = it.specAttrVoList.filter {
                it.isSelected
            }

            items.forEach {
                list.add(it)
            }
        }

        return list
    }

    /**
     * Clears the tab highlights and arrows only. The visible panel is left as it is.
     */
    fun resetSelection() {
        contentView.findViewById<TextView>(R.id.tvEditPrice).isSelected = false
        contentView.findViewById<TextView>(R.id.tvEditProperty).isSelected = false
        contentView.findViewById<ImageView>(R.id.ivEditPriceArrow).visibility = View.GONE
        contentView.findViewById<ImageView>(R.id.ivEditPropertyArrow).visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_modify_attributes
    }

    // Mode: 0 empty, 1 property, 2 price, 3 remark, 4 package
    private fun updateModeViews(mode: Int) {
        // The property tab stays highlighted in mode 4 as well as mode 1. Each mode shows at most
        // one of the five panels and hides the rest.
        contentView.findViewById<TextView>(R.id.tvEditProperty).isSelected =
            mode == 1 || mode == 4
        contentView.findViewById<TextView>(R.id.tvEditPrice).isSelected = mode == 2
        contentView.findViewById<View>(R.id.vEmpty).visibility =
            if (mode == 0) View.VISIBLE else View.GONE
        contentView.findViewById<View>(R.id.stubProperty).visibility =
            if (mode == 1) View.VISIBLE else View.GONE
        contentView.findViewById<LinearLayout>(R.id.stubPrice).visibility =
            if (mode == 2) View.VISIBLE else View.GONE
        contentView.findViewById<View>(R.id.stubRemark).visibility =
            if (mode == 3) View.VISIBLE else View.GONE
        contentView.findViewById<View>(R.id.stubPackage).visibility =
            if (mode == 4) View.VISIBLE else View.GONE
    }

    /**
     * The window is shown first and then bound, so the displayed content is refreshed after it
     * appears.
     */
    fun show2(attachView: View, width: Int, cateringGood: ProductInfo) {
        super.showToRightOf(attachView, width)
        bindProduct(cateringGood)
    }

    /**
     * Any refresh request simply closes the popup.
     */
    override fun refresh() {
        dismiss()
    }

    fun bindProduct(goodInfo: ProductInfo) {
        productInfo = goodInfo
        // Each bind starts from a clean state: the quantity comes from the product, the edit field
        // is cleared and refilled with the store price, and the panels return to mode 0.
        contentView.findViewById<NumberButton2>(R.id.nbSingleFood).setNumber(goodInfo.selectNum)
        contentView.findViewById<EditText>(R.id.tvEditResult)
            .text = Editable.Factory.getInstance().newEditable("")
        foodNameView?.text = productInfo?.productName
        contentView.findViewById<EditText>(R.id.tvEditResult)
            .setText(productInfo?.storePrice.toString())
        updateModeViews(0)

        // A product with a null or empty goodsId has every property and price control hidden, so
        // only quantity and delete remain.
        val editing = if (goodInfo.goodsId.isNullOrEmpty()) View.GONE else View.VISIBLE
        contentView.findViewById<TextView>(R.id.tvEditProperty).visibility = editing
        contentView.findViewById<TextView>(R.id.tvEditPrice).visibility = editing
        contentView.findViewById<View>(R.id.viewProperty).visibility = editing
        contentView.findViewById<View>(R.id.viewEditPrice).visibility = editing
        contentView.findViewById<LinearLayout>(R.id.llModifyPrice).visibility = editing
        contentView.findViewById<LinearLayout>(R.id.llModifyProperty).visibility = editing
    }

    /**
     * The selection listener is attached before the data, and then the property panel is shown as
     * mode 1.
     */
    fun bindSpecs(list: List<ProductSpecData>, clickListener: SelectionListener) {
        specSelectView?.setOnSelectedListener(clickListener)
        specSelectView?.setData(list)
        updateModeViews(1)
    }

    fun bindSku(skuInfo: SkuInfo) {
        this.skuInfo = skuInfo
        // Replaces the product name in the property header with the SKU name.
        foodNameView?.text = skuInfo.skuName
    }

    fun setOnclickItemListener(onClickItemListener: ModifyListener) {
        listener = onClickItemListener
    }

    /**
     * Callbacks through which the popup reports edits; it never changes prices, specs or deletions
     * itself. This class only calls onQuantityChanged with false.
     */
    interface ModifyListener {
        fun onPriceSubmitted(newPrince: Double)
        fun onPropertyRequested()
        fun onDeleted()
        fun onSkuSubmitted(info: SkuInfo?)
        fun onQuantityChanged(update: Boolean)
    }
}
