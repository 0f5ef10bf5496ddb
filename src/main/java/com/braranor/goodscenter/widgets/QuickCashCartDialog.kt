/*
 * Bottom sheet dialog that lists the products in the quick-cash cart, stretched to full width and
 * anchored to the bottom of the screen. The init block builds the view and hands the products list
 * to the adapter. Row edits go to the listener passed to setOnModifyProductListener. The clear
 * button calls the clear listener and then dismisses.
 */
package com.braranor.goodscenter.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.goodscenter.R
import com.braranor.goodscenter.ui.adapter.QuickCartProductListAdapter

/**
 * 快捷收款购物车 - 展示商品列表
 *
 */
class QuickCashCartDialog(context: Context, theme: Int) : Dialog(context, theme) {
    constructor(context: Context, mutableList: MutableList<ProductInfo>) : this(
        context,
        com.braranor.baselibrary.R.style.BottomDialog
    ) {
        // Kotlin runs the init block before this body, so setupRecycler has already passed this
        // same list to the adapter when these products are added.
        products.addAll(mutableList)
    }

    private val products = mutableListOf<ProductInfo>()
    private lateinit var adapter: QuickCartProductListAdapter

    private var clearListener: OnClearListener? = null

    init {
        setContentView(R.layout.dialog_quick_cash_cart)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val dialogWindow = window
        val lp = dialogWindow?.attributes
        //宽度全屏
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = lp
        // Gravity is set on the attributes object that was just assigned, without assigning it
        // again.
        dialogWindow?.attributes?.apply {
            gravity = Gravity.BOTTOM
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickAction {
            dismiss()
        }

        findViewById<TextView>(R.id.tvClear).setOnClickAction {
            // The clear listener is optional; with none set, the button only dismisses.
            clearListener?.onClear()
            dismiss()
        }

        setupRecycler()
    }

    private fun setupRecycler() {
        findViewById<RecyclerView>(R.id.rvQuickCart).layoutManager = LinearLayoutManager(context)
        adapter = QuickCartProductListAdapter()
        findViewById<RecyclerView>(R.id.rvQuickCart).adapter = adapter
        adapter.setNewData(products)
    }

    /**
     * The adapter is assigned during init, so this can be called at any time after construction.
     */
    fun setOnModifyProductListener(onModifyProductListener: QuickCartProductListAdapter.OnModifyProductListener) {
        adapter.setOnModifyProductListener(onModifyProductListener)
    }

    fun setOnClearListener(onClearListener: OnClearListener) {
        this.clearListener = onClearListener
    }

    interface OnClearListener {
        fun onClear()
    }
}
