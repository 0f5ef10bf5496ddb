/*
 * Popup that searches products by keyword, one page at a time, and shows the results in a
 * three-column grid. Typing into the search field resets to page 1 and asks the listener to
 * search. The caller answers through updateProducts, which replaces or appends rows and tells the
 * adapter whether more can load. Scrolling to the end asks for the next page only while the last
 * reply held 15 items. Picking a product reports it to the listener and closes the popup.
 */
package com.braranor.goodscenter.widgets

import android.app.Activity
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.goodscenter.R
import com.braranor.goodscenter.ui.adapter.POSProductsAdapter

/**
 * 查询商品
 *
 */
class SearchProductPopup(context: Activity) : BasePopupWindow(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_pos_search_product
    }

    private lateinit var adapter: POSProductsAdapter

    /**
     * Holds only the latest reply passed to updateProducts, not all the rows shown, and the
     * load-more check reads its size.
     */
    var products: List<ProductInfo>? = null
        private set

    private var listener: OnProductSearchListener? = null
    /**
     * One-based page number sent with each search; updateProducts reads it to choose between
     * replacing and appending rows.
     */
    private var page: Int = 1

    init {
        contentView.findViewById<View>(R.id.llLeft).setOnClickAction {
            dismiss()
        }

        contentView.findViewById<DrawableTextView>(R.id.dtvBack).setOnClickAction {
            dismiss()
        }

        adapter = POSProductsAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                notifySelected(it as ProductInfo)
            }
        }

        contentView.findViewById<EditText>(R.id.etSearch)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Emptying the field resets paging to page 1 and clears the results; typed
                    // text starts a new search from page 1.
                    if (sequence.isNullOrEmpty()) {
                        page = 1
                        contentView.findViewById<ImageView>(R.id.ivClearSearch).visibility = View.GONE
                        adapter.setNewData(null)
                    } else {
                        page = 1
                        listener?.onSearch(page, sequence.toString())
                    }
                }
            })

        contentView.findViewById<ImageView>(R.id.ivClearSearch).setOnClickAction {
            val edittext = contentView.findViewById<EditText>(R.id.etSearch)
            // Setting empty text fires onTextChanged with an empty sequence, which resets paging,
            // hides this button and clears the grid.
            edittext.text = Editable.Factory.getInstance().newEditable("")
        }


        contentView.findViewById<RecyclerView>(R.id.rvSearchedFood).layoutManager = GridLayoutManager(context, 3)
        contentView.findViewById<RecyclerView>(R.id.rvSearchedFood).adapter = adapter

        adapter.setLoadMoreView(SimpleLoadMoreView())
        adapter.setOnLoadMoreListener({
            // For example, after a reply of 15 items the page goes from 1 to 2 and the same
            // keyword is searched again. After a reply of 9 items nothing happens here, because
            // updateProducts has already ended load-more.
            if (products != null && products!!.isNotEmpty()) {
                // a full page of 15 means there may be more results
                if (products?.size == 15) {
                    loadNextPage()
                }
            }
        }, contentView.findViewById(R.id.rvSearchedFood))

    }

    private fun loadNextPage() {
        // The keyword is read from the field at call time, so it matches whatever the field holds
        // now.
        page++
        listener?.onSearch(page, contentView.findViewById<EditText>(R.id.etSearch).text.toString())
    }


    fun showSearch(attachView: View, gravity: Int) {
        this.showAtBottomLeft(attachView, gravity)
        AnalyticsUtils.getInstance().logEvent("choose_search")
        // Clearing the field runs the watcher's empty branch, so each opening starts at page 1
        // with no rows.
        contentView.findViewById<EditText>(R.id.etSearch).text =
            Editable.Factory.getInstance().newEditable("")
        adapter.setNewData(null)
    }

    private fun notifySelected(item: ProductInfo) {
        // With no listener set, a tap neither reports the product nor closes the popup.
        listener?.let {
            it.onProductPicked(item)
            dismiss()
        }
    }

    fun setOnConfirmClickListener(onClickItemListener: OnProductSearchListener) {
        listener = onClickItemListener
    }

    override fun refresh() {
        // Refresh only closes the popup; no search is repeated.
        dismiss()
    }

    override fun setOnDismissListener(listener: PopupWindow.OnDismissListener?) {
        super.setOnDismissListener(listener)
    }

    interface OnProductSearchListener {
        fun onProductPicked(productSelected: ProductInfo)
        fun onSearch(page: Int, keyword: String)
    }

    fun updateProducts(productList: List<ProductInfo>) {
        this.products = productList
        // The loading state is ended first, and the code below then decides whether load-more is
        // finished.
        adapter.loadMoreComplete()
        // An empty reply on page 1 clears the grid, while on a later page the rows already shown
        // stay. In both cases load-more ends.
        if (this.products.isNullOrEmpty()) {
            if (page == 1) adapter.setNewData(null)
            adapter.loadMoreEnd()
            return
        }
        // A later page is appended to the rows already shown.
        if (page > 1) {
            adapter.addData(productList)
        } else {
            adapter.setNewData(productList)
        }
        // Any reply other than 15 items ends loading. For example, replies of 15, 15 and 7 items
        // show 37 rows and stop after the third.
        if (this.products?.size != 15) {
            adapter.loadMoreEnd()
        }
        // The clear button is shown only once results arrive; the empty-text branch hides it
        // again.
        contentView.findViewById<ImageView>(R.id.ivClearSearch).visibility = View.VISIBLE
    }
}
