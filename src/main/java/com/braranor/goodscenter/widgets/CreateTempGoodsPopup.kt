/*
 * Shows a popup form for adding a temporary product. The save button trims four text fields and
 * rejects an empty name, price or stock with a toast. Otherwise it passes an AddProductReq to the
 * listener registered through setOnConfirmClickListener. After a save the fields are cleared and
 * the ivFree toggle goes back to selected, so the popup can take another entry without closing.
 */
package com.braranor.goodscenter.widgets

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.protocol.AddProductReq
import kotlinx.android.synthetic.main.popup_create_temp_goods.view.*

class CreateTempGoodsPopup(context: Activity) : BasePopupWindow(context) {
    // Null until setOnConfirmClickListener is called; a save before then still validates and
    // clears the fields but sends nothing.
    private var confirmListener: TempGoodsConfirmListener? = null

    init {
        contentView.vEmpty.setOnClickAction { dismiss() }
        contentView.dtvCreateTempGoodsBack.setOnClickAction { dismiss() }
        // Starts selected, the same state resetFields restores, so a fresh popup yields tax code
        // "TX" unless the user toggles it.
        contentView.ivFree.isSelected = true
        contentView.btnSaveTempGoods.setOnClickAction {
            val name = contentView.etTempGoodName.text.toString().trim()
            val price = contentView.etTempGoodPrice.text.toString().trim()
            val stock = contentView.etTempGoodStock.text.toString().trim()
            val spec = contentView.etTempGoodSpec.text.toString().trim()
            // Checks run in the order name, price, stock, and only the first empty one is
            // reported. Spec may stay empty. Because values are trimmed, whitespace-only input
            // counts as empty.
            if (name.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.input_good_name), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (price.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.input_store_price), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (stock.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.input_stock_count), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }

            val tax = if (contentView.ivFree.isSelected) "TX" else "TN"
            // The request takes spec before stock with a fixed "0.05" between them, so its
            // argument order differs from the order the fields are read above.
            confirmListener?.onProductAdded(AddProductReq(name, price, spec, "0.05", stock, tax))
            // Runs after the listener returns and leaves the popup open; closing it is left to the
            // caller or to refresh.
            resetFields()
        }
        contentView.ivFree.setOnClickAction {
            contentView.ivFree.isSelected = !contentView.ivFree.isSelected
        }
    }

    private fun resetFields() {
        contentView.etTempGoodName.setText("")
        contentView.etTempGoodPrice.setText("")
        contentView.etTempGoodStock.setText("")
        contentView.etTempGoodSpec.setText("")
        contentView.ivFree.isSelected = true
    }

    fun showAt(attachView: View, offset: Int) {
        super.showAtBottomLeft(attachView, offset)
    }

    override fun getLayoutId(): Int = R.layout.popup_create_temp_goods


    fun setOnConfirmClickListener(onClickItemListener: TempGoodsConfirmListener) {
        this.confirmListener = onClickItemListener
    }

    interface TempGoodsConfirmListener {
        fun onProductAdded(req: AddProductReq)
    }

    // Refreshing only closes the popup; entered text is not cleared here.
    override fun refresh() {
        dismiss()
    }
}
