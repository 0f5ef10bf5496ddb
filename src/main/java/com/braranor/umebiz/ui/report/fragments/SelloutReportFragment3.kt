/*
 * Shows a stock list for the sellout report, filtered by category, product and date from pickers
 * in a header row. initView builds the list and header, then asks the presenter for categories,
 * all goods and unfiltered stocks. The presenter answers through showCategories, showAllGoods and
 * showStocks. The first two fill the caches that the pickers read, and the last replaces the list
 * contents. Each pick updates the shared categoryId, productId and date fields and reloads stocks
 * with all three. A picker whose data has not arrived yet requests it instead of opening.
 */
package com.braranor.umebiz.ui.report.fragments

import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.AllGoodsListBean
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.StockBean
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.SimpleChooseDialog
import com.braranor.umebiz.data.protocol.InvoiceReportVo
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.R
import com.braranor.umebiz.ui.adapter.StockListAdapter

class SelloutReportFragment3 : ReportFragment() {
    private var stockAdapter: StockListAdapter? = null


    /**
     * The header row is inflated with the RecyclerView as parent but not attached, then given to
     * the adapter at index 0. Its labels are retitled for type and menu, and the payment search
     * and query controls are hidden.
     */
    override fun initView() {
        val recyclerView: RecyclerView = view!!.findViewById<RecyclerView>(R.id.rv_sellout)
        recyclerView.layoutManager = LinearLayoutManager(context)
        stockAdapter = StockListAdapter()
        recyclerView.adapter = stockAdapter
        headerView = LayoutInflater.from(context).inflate(R.layout.statistic_fragment_header, recyclerView, false)
        stockAdapter?.setHeaderView(headerView, 0)
        headerView!!.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        headerView!!.findViewById<LinearLayout>(R.id.ll_left).visibility = View.VISIBLE
        headerView!!.findViewById<TextView>(R.id.tv_sale_data_search_lable).visibility = View.GONE
        headerView!!.findViewById<TextView>(R.id.tv_query).visibility = View.GONE
        headerView!!.findViewById<TextView>(R.id.rl_payway).visibility = View.GONE
        val tv_date: TextView = headerView!!.findViewById<TextView>(R.id.tv_date)
        tv_date.text = currentDate
        tv_date.gravity = Gravity.CENTER_VERTICAL
        // Relative compound drawables exist only from API 17, so older devices get the date
        // without the calendar icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv_date.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_rili, 0, 0, 0)
            tv_date.compoundDrawablePadding = 20
        }
        headerView!!.findViewById<TextView>(R.id.tv_operatorcode_title).text = getString(R.string.type)
        headerView!!.findViewById<TextView>(R.id.tv_right_selection).text = getString(R.string.consume_menu)

        headerView!!.findViewById<LinearLayout>(R.id.ll_left).setOnClickAction {
            showCategoryPicker()
        }
        headerView!!.findViewById<RelativeLayout>(R.id.rl_pay_way).setOnClickAction {
            showGoodsPicker()
        }
        headerView!!.findViewById<TextView>(R.id.tv_date).setOnClickAction {
            pickDate()
        }
        mPresenter.loadCategories()
        mPresenter.loadAllGoods()
        mPresenter.loadStocks(null, null, null)
    }

    private fun showCategoryPicker() {
        // If categories have not arrived yet, no dialog opens. Categories are requested instead,
        // and the user must tap again once showCategories has run.
        categoryNames?.let {
            SimpleChooseDialog(context, it, object : SimpleChooseDialog.OnItemChooseListener {
                override fun onItemChoose(position: Int, value: String?) {
                    var categoryName: String? = categoryNames?.get(position)
                    headerView!!.findViewById<TextView>(R.id.tv_operatorcode).text = categoryName
                    // position 0 is the "all" entry, the others follow the named categories
                    if (position == 0) {
                        categoryCode = null
                    } else {
                        // Null-named categories are filtered out so indices line up with
                        // categoryNames, which skips them too. For example, categories [A,
                        // unnamed, B] give names [all, A, B]; position 2 picks [A, B][1], which is
                        // B.
                        categoryCode = categories!!.filter { it.categoryName != null }[position - 1].categoryId.toString()
                    }
                    // Picking a category clears the product filter and resets its label to "all",
                    // so a category and a product are never sent together from here.
                    categoryId = categoryCode
                    productId = null
                    headerView!!.findViewById<TextView>(R.id.tv_pay_way).setText(R.string.all)
                    mPresenter.loadStocks(categoryCode, productId, date)

                }
            })
                    .setTitle(getString(R.string.choose_food_type))
                    .show()
        }
                ?: mPresenter.loadCategories()
    }

    /**
     * Assigned in initView and dereferenced with !! in every picker callback, so the pickers rely
     * on initView having run.
     */
    private var headerView: View? = null
    private var categoryId: String? = null
    /**
     * Computed once when the fragment is created and used to recognise "today" in
     * onStartTimeSelected.
     */
    private val currentDate: String = CommonUtils.formatDate(System.currentTimeMillis())
    private var productId: String? = null
    private var date: String? = null
    private var goodsList: MutableList<CateringGoodInfo>? = null
    /**
     * Holds "all" at index 0, followed by each non-null category name in order. It stays null
     * until showCategories runs.
     */
    private var categoryNames: List<String>? = null
    private var categoryCode: String? = null
    var categories: List<CategoryBean>? = null
        private set
    override fun initParams() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        mPresenter.view = this
    }

    override fun showInvoiceReport(reportVo: InvoiceReportVo) {

    }

    /**
     * Maps a category id to its products. showAllGoods fills it, and showGoodsPicker reads it when
     * a category is selected.
     */
    private val foodsByCategory: MutableMap<String, List<CateringGoodInfo>> = HashMap<String, List<CateringGoodInfo>>()
    override fun showCategories(list: MutableList<CategoryBean>) {
        categories = list
        categoryNames = ArrayList<String>().apply {
            add(getString(R.string.all))
            list.forEach {
                it.categoryName?.let {
                    name ->
                    add(name)
                }
            }
        }
    }

    /**
     * The product list depends on the current filter: with no category, all cached goods are
     * offered; with a category, only that category's cached products. "All" always comes first, so
     * position n maps to foods[n - 1].
     */
    private fun showGoodsPicker() {
        val names: MutableList<String> = ArrayList()
        val foods: MutableList<CateringGoodInfo> = ArrayList()
        names.add(getString(R.string.all))
        if (categoryId == null && goodsList != null) {
            foods.addAll(goodsList!!)
        } else if (categoryId != null) {
            foodsByCategory[categoryId!!]?.let {
                foods.addAll(it)
            }
        }
        foods.forEach { names.add(it.productName!!) }

        // every entry after "all" must belong to a product
        if (names.size > 0 && foods.size == names.size - 1) {
            SimpleChooseDialog(this.context,
                names,
                object : SimpleChooseDialog.OnItemChooseListener {
                    override fun onItemChoose(position: Int, value: String?) {
                        val productName = names[position]
                        headerView!!.findViewById<TextView>(R.id.tv_pay_way).text = productName
                        when (position) {
                            0 -> {
                                productId = null
                                // Resetting to all products with no category chosen also resets
                                // the category label, leaving both filters cleared.
                                if (categoryId == null) {
                                    headerView!!.findViewById<TextView>(R.id.tv_operatorcode).setText(R.string.all)
                                }
                            }
                            else -> {
                                // Choosing a product clears categoryId, so the stock query filters
                                // by product alone while the category label keeps its text.
                                productId = foods[position - 1].productId
                                categoryId = null
                            }
                        }
                        mPresenter.loadStocks(categoryId, productId, date)
                    }
                })
                    .setTitle(getString(R.string.choose_package_detail_hint))
                    .show()
        } else {
            mPresenter.loadAllGoods()
        }
    }

    /**
     * Initial loading happens at the end of initView.
     */
    override fun initData() {

    }

    override val layoutId: Int get() {
        return R.layout.fragment_report_sellout
    }


    override fun onStartTimeSelected(startTime: String) {
        super.onStartTimeSelected(startTime)
        // Only the part before the first space is kept as the date; a value without a space gives
        // null, which means no date filter.
        val selDate: String? = if (startTime?.contains(" ")!!) startTime!!.substring(0, startTime.indexOf(" ")) else null
        // today's date is queried without a date filter
        date = if (selDate == currentDate) null else selDate
        // The date is reloaded together with the current category and product filters.
        mPresenter.loadStocks(categoryId, productId, date)
        headerView!!.findViewById<TextView>(R.id.tv_date).text = startTime
    }

    override fun showStocks(list: MutableList<StockBean>) {
        stockAdapter?.setNewData(list)
        stockAdapter?.notifyDataSetChanged()
    }

    /**
     * goodsList is rebuilt from scratch on each call, while foodsByCategory entries are
     * overwritten per category id without clearing stale ones. A null categoryList leaves both
     * caches as they were.
     */
    override fun showAllGoods(bean: AllGoodsListBean) {
        bean.categoryList?.let { categoryList ->
            goodsList = ArrayList()
            categoryList.forEach { category ->
                category.productList?.let {
                    goodsList?.addAll(it)
                    category.categoryId?.let {
                        categoryId ->
                            foodsByCategory[categoryId] = it
                    }
                }
            }
        }
    }
}
