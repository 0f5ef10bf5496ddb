/*
 * Shows a sell-out report: a dish list under a header with a date range, a category picker and an
 * export button. initView wires the header and asks the presenter for categories and dishes, which
 * come back through showCategories and showDish. Picking a category or changing a time updates
 * beginTime, endTime and categoryId, then reloads dishes with all three. Dishes are sorted by
 * quantity, highest first, before display, and a small id-to-view cache is cleared in
 * onDestroyView.
 */
package com.braranor.umebiz.ui.report.fragments

import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.DishData
import com.braranor.baselibrary.data.protocol.DishItem
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.SimpleChooseDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.InvoiceReportVo
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.adapter.DishListAdapter
import kotlinx.android.synthetic.main.fragment_report_sellout.*
import kotlinx.android.synthetic.main.statistic_fragment_header.view.*
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap

class SelloutReportFragment : ReportFragment() {
    var categories: List<CategoryBean>? = null
        private set
    private var categoryNames: MutableList<String>? = null
    private var adapter: DishListAdapter? = null
    private var headerView: View? = null

    private var beginTime: String? = null
    private var endTime: String? = null
    private var categoryId: String? = null

    override fun initParams() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        // The presenter gets its view here, right after injection, because initView calls into
        // mPresenter straight away.
        mPresenter.view = this
    }

    override fun initView() {
        rv_sellout.layoutManager = LinearLayoutManager(context)
        adapter = DishListAdapter()
        rv_sellout.adapter = adapter

        headerView = LayoutInflater.from(context).inflate(R.layout.statistic_fragment_header, rv_sellout, false)
        adapter?.setHeaderView(headerView!!, 0)
        headerView!!.ll_bottom.visibility = View.VISIBLE
        headerView!!.ll_left.visibility = View.GONE
        // Categories arrive later through showCategories; until then categoryNames stays null and
        // tapping the picker does nothing.
        mPresenter.loadCategories()

        headerView?.tv_right_selection!!.text = getString(R.string.type)
        headerView!!.rl_pay_way.setOnClickAction {
            showCategoryPicker()
        }

        headerView!!.tv_begin_time.setOnClickAction { pickStartTime() }
        headerView!!.tv_end_time.setOnClickAction { pickEndTime() }

        headerView?.tv_export?.visibility = View.VISIBLE
        headerView?.tv_export?.setOnClickAction {
            var beginTime: String = headerView!!.tv_begin_time.text.toString()
            var endTime: String = headerView!!.tv_end_time.text.toString()
            // Seconds are appended to the shown times, ":00" on the begin and ":59" on the end, so
            // the whole end minute is included in the export.
            requestExport("$beginTime:00", endTime + ":59", 2)
        }
        // The first load passes whatever the fields hold, null at startup; showDish then fills the
        // time labels from the returned data.
        mPresenter.loadDishes(beginTime, endTime, categoryId)
    }

    /**
     * 显示菜品分类选择器
     */
    private fun showCategoryPicker() {
        if (categoryNames != null) {
            var dialog= SimpleChooseDialog(context, categoryNames!!,
                    object: SimpleChooseDialog.OnItemChooseListener{
                        override fun onItemChoose(pos: Int, name: String?) {
                            var tempName= categoryNames?.get(pos)
                            headerView!!.tv_pay_way.text = tempName
                            // Position 0 is the "all" entry that showCategories puts first, so a
                            // null categoryId asks for every category and other positions map to
                            // the named categories, in the order they were listed.
                            if(pos == 0) {
                                categoryId= null
                            }else {
                                // categoryNames skipped null names, so the same filter is applied
                                // before indexing with pos-1. For example, categories [A, unnamed,
                                // C] give names [all, A, C], and pos 2 picks C.
                                categoryId= categories!!.filter { it.categoryName != null }[pos-1].categoryId.toString()
                            }
                            // The current time range is kept; only the category changes.
                            mPresenter.loadDishes(beginTime, endTime, categoryId)
                        }
                    }
                )
            dialog.setTitle(getString(R.string.choose_food_type)).show()
        }

    }

    override fun onEndTimeSelected(time: String) {
        super.onEndTimeSelected(time)
        val startTime: String = headerView!!.tv_begin_time.text.toString()
        // A start label of two characters or fewer is treated as no start chosen, so only the end
        // label is set and nothing reloads.
        if (startTime.length > 2) {
            // Only a result of -1 (start before end) passes, so equal times are rejected too; the
            // early return also leaves the end label unchanged.
            if (CommonUtils.compareDateTime(startTime, time) !=  -1) {
                Toast.makeText(requireActivity(), R.string.endtime_smaller_than_begintime, Toast.LENGTH_SHORT).show()
                return
            }
            // Both ends get ":00" here, unlike the ":59" used for export.
            beginTime= startTime+":00"
            endTime= time + ":00"
            mPresenter.loadDishes(beginTime, endTime, categoryId)
        }
        headerView!!.tv_end_time.text = time

    }

    override fun onStartTimeSelected(time: String) {
        super.onStartTimeSelected(time)
        val endTime: String = headerView!!.tv_end_time.text.toString()
        // Mirrors onEndTimeSelected: a short end label means no end chosen yet, so only the begin
        // label changes.
        if(endTime.length > 2) {
            if (CommonUtils.compareDateTime(time, endTime) !=  -1) {
                Toast.makeText(requireActivity(), R.string.begintime_larger_than_endtime, Toast.LENGTH_SHORT).show()
                return
            }
            beginTime= time + ":00"
            // this. is needed because the local endTime shadows the field.
            this.endTime= endTime + ":00"
            mPresenter.loadDishes(beginTime, this.endTime, categoryId)
        }
        headerView!!.tv_begin_time.text = time
    }

    override fun showDish(data: DishData) {
        if(data.productList != null && data.productList!!.size > 0) {
            // The list is copied so that sorting does not reorder the list held by data.
            val dishList = ArrayList(data.productList!!)
            Collections.sort(dishList, DishQuantityComparator)
            adapter!!.setNewData(dishList)
        }else {
            // A null or empty list is passed as is, which clears the adapter.
            adapter?.setNewData(data.productList)
        }
        adapter!!.notifyDataSetChanged()

        // A 0.0 time is taken as none given and leaves the label alone; toLong drops any fraction
        // before formatting.
        if(data.beginTime != 0.0) {
            headerView!!.tv_begin_time.text = CommonUtils.formatTimestamp(data.beginTime.toLong())
        }

        if(data.endTime != 0.0) {
            headerView!!.tv_end_time.text = CommonUtils.formatTimestamp(data.endTime.toLong())
        }
    }

    override fun showCategories(categories: MutableList<CategoryBean>) {

        // The full list is kept, unnamed entries included, which is why the picker filters it
        // again before indexing.
        this.categories= categories
        categoryNames = ArrayList()
        categoryNames!!.add(getString(R.string.all))

        for(i in categories.indices) {
            val categoryName: String?= categories[i].categoryName
            if(categoryName != null) {
                categoryNames!!.add(categoryName)
            }
        }

    }

    override val layoutId: Int get() {
        return R.layout.fragment_report_sellout
    }

    override fun initData() {
    }

    /**
     * Sorts dishes by quantity, highest first
     */
    private object DishQuantityComparator: Comparator<DishItem> {
        override fun compare(dish1: DishItem?, dish2: DishItem?): Int {
            // A null item throws here, and so does a null productQuantity in compareByQuantity.
            return compareByQuantity(dish1!!, dish2!!)
        }

        private fun compareByQuantity(dish1: DishItem, dish2: DishItem): Int {
            if (dish1.productQuantity!! > dish2.productQuantity!!) {
                return -1
            }
            // Equal quantities give 0, and Collections.sort is stable, so ties keep the order they
            // arrived in.
            return if (dish1.productQuantity!! < dish2.productQuantity!!) 1 else 0
        }
    }

    override fun showInvoiceReport(reportVo: InvoiceReportVo) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied so that views from the destroyed layout are not returned after the
        // view is recreated.
        clearViewCache()
    }

    /**
     * Cache of views looked up by id
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun findCachedView(id: Int) : View? {
        var view : View? = null
        if(viewCache == null) {
            viewCache = HashMap()
        }
        // A null stored for a missing id is read back as null, so the lookup is retried on each
        // call.
        view = viewCache!![id]
        if(view == null) {
            view = getView()?.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
