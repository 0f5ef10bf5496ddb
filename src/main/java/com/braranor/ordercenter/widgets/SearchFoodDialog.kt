/*
 * Shows a popup at the bottom-left of an anchor view where the user searches foods by name and
 * picks one. On the first showWithCategories the categories are copied, minus the one named by the
 * hot_food string, and later calls reuse that copy. Each text change filters by substring into a
 * three-column grid. Empty text clears the grid and hides the clear icon. Tapping a food with
 * normal status hands it to the listener and closes the popup.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CateringFoodCategoryInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.ordercenter.R
import com.braranor.ordercenter.ui.catering.adapter.CateringProductsAdapter
import androidx.recyclerview.widget.RecyclerView

class SearchFoodDialog (context: Activity) : BasePopupWindow(context) {
    private var listener: SearchFoodListener? = null

    /**
     * Filled only while empty in showWithCategories, so later category lists passed in are
     * ignored.
     */
    private val foodCategories: MutableList<CateringFoodCategoryInfo> = ArrayList()

    private val adapter: CateringProductsAdapter = CateringProductsAdapter()

    init {
        contentView.findViewById<View>(R.id.llLeft).setOnClickAction {
            this@SearchFoodDialog.dismiss()
        }

        // 点击返回
        contentView.findViewById<DrawableTextView>(R.id.dtvBack).setOnClickAction {
            this@SearchFoodDialog.dismiss()
        }

        // Foods whose status is not FOOD_STATUS_NORMAL, and null items, are ignored on tap.
        adapter.setOnItemClickListener { _, _, position ->
            val foodInfo = adapter.getItem(position)
            if (foodInfo != null && foodInfo.productStatus == CateringGoodInfo.FOOD_STATUS_NORMAL)
                notifySelected(foodInfo)
        }

        contentView.findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // True when the text is null or empty; either case empties the list.
                if (s?.isEmpty() != false) {
                    contentView.findViewById<ImageView>(R.id.ivClearSearch).visibility = View.GONE
                    // 无内容时清空列表
                    adapter.setNewData(null)
                }
                else {
                    adapter.setNewData(filterFoodsByName(s.toString()))
                    contentView.findViewById<ImageView>(R.id.ivClearSearch).visibility = View.VISIBLE
                }
            }
        })

        contentView.findViewById<ImageView>(R.id.ivClearSearch).setOnClickAction {
            // Replacing the text fires the watcher above, which clears the results and hides this
            // icon.
            contentView.findViewById<EditText>(R.id.etSearch).text = Editable.Factory.getInstance().newEditable("")
        }

        contentView.findViewById<RecyclerView>(R.id.rvSearchedFood).layoutManager = GridLayoutManager(context, 3)
        contentView.findViewById<RecyclerView>(R.id.rvSearchedFood).adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_search_food
    }

    /**
     * The match is a case-sensitive substring test in category order. For example, "rice" does not
     * match "Fried Rice", and a food listed in two categories appears twice.
     */
    private fun filterFoodsByName(keyword: String): List<CateringGoodInfo> {
        val filteredFoods: MutableList<CateringGoodInfo> = ArrayList()

        for (categoryInfo in foodCategories) {
            for (foodInfo in categoryInfo.productList) {
                if (foodInfo.productName.contains(keyword)) {
                    filteredFoods.add(foodInfo)
                }
            }
        }

        return filteredFoods
    }

    fun showWithCategories(attachView: View, offsetX: Int, mCategoryList: List<CateringFoodCategoryInfo>) {
        super.showAtBottomLeft(attachView, offsetX)

        AnalyticsUtils.getInstance().logEvent("choose_search")

        // If the first list held only the hot-food category, the cache stays empty and is filled
        // on a later show.
        if (foodCategories.isEmpty())
            foodCategories.addAll(mCategoryList.filter { it.categoryName != context.getString(R.string.hot_food) })

        // Clearing the text fires the watcher, so each show starts with an empty grid.
        contentView.findViewById<EditText>(R.id.etSearch).text = Editable.Factory.getInstance().newEditable("")
        adapter.setNewData(null)
    }

    private fun notifySelected(foodInfo: CateringGoodInfo) {
        // With no listener, a valid tap neither reports the food nor closes the popup.
        listener?.let {
            it.onFoodSelected(foodInfo)
            dismiss()
        }
    }

    fun setOnConfirmClickListener(onClickItemListener: SearchFoodListener) {
        listener = onClickItemListener
    }

    override fun refresh() {
        // A refresh simply closes the search popup.
        dismiss()
    }

    interface SearchFoodListener {
        fun onFoodSelected(foodInfo: CateringGoodInfo)
    }
}
