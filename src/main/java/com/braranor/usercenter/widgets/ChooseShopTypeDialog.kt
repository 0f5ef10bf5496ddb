/*
 * A bottom dialog listing shop types. Tapping a row reports that type to the listener and closes
 * the dialog. The list-taking constructor delegates to the primary constructor with the
 * BottomDialog theme; the init block lays out the dialog and creates the adapter, and only then
 * does the secondary body load the data.
 */
package com.braranor.usercenter.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.ManageTypeInfo
import com.braranor.usercenter.ui.adapter.ShopTypeAdapter
import kotlinx.android.synthetic.main.dialog_choose_shop_type.*

class ChooseShopTypeDialog constructor(context: Context, theme: Int) : Dialog(context, theme) {

    // This is nullable, so a tap with no listener set only closes the dialog.
    private var onChooseActionListener: ShopTypeChooseListener? = null

    private lateinit var shopTypeAdapter: ShopTypeAdapter

    // The init block runs as part of the primary constructor, before this body runs, so
    // shopTypeAdapter already exists here. Building the dialog with the primary constructor alone
    // leaves the list empty.
    constructor(context: Context, memberGradeList: List<ManageTypeInfo>) : this(context,
        com.braranor.baselibrary.R.style.BottomDialog
    ) {
        shopTypeAdapter.setNewData(memberGradeList)
    }

    init {
        setContentView(R.layout.dialog_choose_shop_type)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        window.attributes.gravity = Gravity.BOTTOM
        initViews()
    }

    private fun initViews() {
        shopTypeAdapter = ShopTypeAdapter().apply {
            // getItem with !! assumes the position is inside the loaded data. The listener is told
            // about the choice before the dialog dismisses.
            setOnItemClickListener { _, _, position ->
                notifyShopTypeChosen(getItem(position)!!)
                this@ChooseShopTypeDialog.dismiss()
            }
        }

        rvShopType.layoutManager = LinearLayoutManager(context)
        rvShopType.adapter = shopTypeAdapter

        ivClose.onClickAction { this@ChooseShopTypeDialog.dismiss() }
    }

    // Returns the dialog so the setter can be chained onto the constructor.
    fun setOnChooseActionListener(onChooseActionListener: ShopTypeChooseListener): ChooseShopTypeDialog {
        this.onChooseActionListener = onChooseActionListener
        return this
    }

    private fun notifyShopTypeChosen(shopTypeInfo: ManageTypeInfo) {
        if (null != onChooseActionListener) {
            onChooseActionListener!!.onShopTypeChosen(shopTypeInfo)
        }
    }

    interface ShopTypeChooseListener {
        fun onShopTypeChosen(chosenShopTypeInfo: ManageTypeInfo)
    }
}
