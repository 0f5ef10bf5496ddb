/*
 * Popup for naming a custom product and setting the ivFree toggle. Confirming sends the name and
 * toggle state to the listener and saves both under the keys CustomGoodsDialog reads. It then
 * clears the form but stays open.
 */
package com.braranor.goodscenter.widgets

import android.app.Activity
import android.view.View
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.goodscenter.R
import kotlinx.android.synthetic.main.popup_custom_goods.view.*

class CustomGoodsPopup(context: Activity) : BasePopupWindow(context) {
    private var confirmListener: CustomGoodsConfirmListener? = null

    init {
        contentView.vEmpty.setOnClickAction { dismiss() }
        contentView.tvCustomCancle.setOnClickAction { dismiss() }
        contentView.ivFree.isSelected = true
        contentView.tvCustomSure.setOnClickAction {
            var name = contentView.tvCustomGoodName.text.toString().trim()

            // A name that is blank after trimming is replaced by quick_cash followed by goods_str,
            // and that replacement is what both the listener and preferences receive.
            if(name.isEmpty()){
                name = context.getString(R.string.quick_cash) + context.getString(R.string.goods_str)
            }

            // The listener is called before the preferences are written, the reverse of
            // CustomGoodsDialog's order.
            confirmListener?.onCustomConfirmed(name, contentView.ivFree.isSelected)
            SharedPrefs.putString("KEY_CUSTOM_NAME", name)
            SharedPrefs.putBoolean("KEY_CUSTOM_IS_RATE", contentView.ivFree.isSelected)

            resetFields()
        }
        // Each tap flips the selection; resetFields sets it back to selected.
        contentView.ivFree.setOnClickAction {
            contentView.ivFree.isSelected = !contentView.ivFree.isSelected
        }
    }

    private fun resetFields() {
        contentView.tvCustomGoodName.setText("")
        contentView.ivFree.isSelected = true
    }

    fun showAt(attachView: View, offset: Int) {
        super.showAtBottomLeft(attachView, offset)
    }

    override fun getLayoutId(): Int = R.layout.popup_custom_goods


    fun setOnConfirmClickListener(onClickItemListener: CustomGoodsConfirmListener) {
        this.confirmListener = onClickItemListener
    }

    interface CustomGoodsConfirmListener {
        fun onCustomConfirmed(name: String, isRate: Boolean)
    }

    // Closes without clearing the typed name.
    override fun refresh() {
        dismiss()
    }
}
