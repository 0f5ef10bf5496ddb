/*
 * Shows a paged list of food attribute records for a date range, with a header that holds start
 * and end date fields and an export button. The injected presenter loads pages through
 * loadFoodAttrs and calls back into showFoodAttrs. showFoodAttrs stores each page's size as the
 * RecyclerView tag, and the load-more listener reads that tag to decide whether to request the
 * next page. Picking a date checks it against the other end of the range, updates the header text
 * and reloads from page 1.
 */
package com.braranor.umebiz.ui.report.fragments

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.FoodAttr
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.adapter.FoodAttrAdapter

class SelloutReportFragment2 : ReportFragment(), OnDatePickedListener {
    private var adapter: FoodAttrAdapter? = null
    private var headerView: View? = null
    override fun initParams() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        // The presenter delivers its results back into showFoodAttrs through this view reference,
        // so initData relies on this assignment having been made.
        mPresenter.view = this
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_sellout).
        setLayoutManager(LinearLayoutManager(context))
        adapter = FoodAttrAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_sellout).setAdapter(adapter)
        adapter?.setLoadMoreView(SimpleLoadMoreView())
        adapter?.setOnLoadMoreListener( object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                 // a full page of 15 items means more may follow
                 if (requireView().findViewById<RecyclerView>(R.id.rv_sellout).getTag() == 15) {
                    // The tag is a boxed Int set by showFoodAttrs; before any page has arrived it
                    // is null, the comparison fails and loading is marked as ended.
                    page ++
                    initData()
                } else {
                    adapter?.loadMoreEnd()
                }
            }
        }, requireView().findViewById<RecyclerView>(R.id.rv_sellout) )

        // The RecyclerView is passed as parent only to get layout params, with attachToRoot false,
        // because the adapter attaches the header itself.
        headerView =
            LayoutInflater.from(context).inflate( R.layout.statistic_fragment_header, requireView().findViewById<RecyclerView>(R.id.rv_sellout), false)
        
        headerView?.let { adapter?.setHeaderView(it, 0) }

        // Both the bottom and left sections are hidden, and the tv_date view is reused as the
        // export trigger.
        headerView!!.findViewById<LinearLayout>(R.id.ll_bottom).setVisibility(View.GONE)
        headerView!!.findViewById<LinearLayout>(R.id.ll_left).setVisibility(View.GONE)
        val export = headerView!!.findViewById<TextView>(R.id.tv_date)
        export.setVisibility(View.VISIBLE)
        startDateView = headerView!!.findViewById(R.id.tv_left)
        endDateView = headerView!!.findViewById(R.id.tv_right)
        startDateView?.text = startDate
        endDateView?.text = endDate
        // Each date field sets pickTarget before opening the picker, because onDatePicked reads it
        // to decide which end of the range to replace.
        headerView!!.findViewById<TextView>(R.id.tv_left).setOnClickAction {
            setPickTarget(1)
            showDatePicker()
        }
        headerView!!.findViewById<TextView>(R.id.tv_right).setOnClickAction {
            setPickTarget(2)
            showDatePicker()
        }
        if (export != null) {
            export.setOnClickAction {
                // The export covers the range currently shown in the header, and the value 3 is
                // passed through unchanged.
                requestExport(
                    startDate!!,
                    endDate!!, 3
                )
            }
        }
    }
    // 1 picks the start date, anything else the end date
    private var pickTarget=1
    private var startDateView: TextView? = null
    private var endDateView: TextView? = null
    /**
     * The start date is later split on "-", so its first two parts must parse as year and month.
     */
    private var startDate:String? = DateUtils.formatDate(
        DateUtils.defaultStartTime()
    )
    private var endDate:String? = CommonUtils.formatDate(System.currentTimeMillis())
    fun setPickTarget(pickTarget:Int){
        this.pickTarget = pickTarget
    }
    private fun showDatePicker() {
        val datePicker =
            DatePicker(activity!!)
        datePicker.setBodyWidth(240)
        val dateWheelLayout = datePicker.wheelLayout
        dateWheelLayout.setDateMode(0)
        dateWheelLayout.setDateLabel(
            "年",
            "月",
            "日"
        )
        // The selectable years run from three years back to ten years ahead.
        dateWheelLayout.setRange(
            DateEntity.yearOnFuture(-3),
            DateEntity.yearOnFuture(10)
        )
        // The picker opens at the start date's year and month with day 1, even when the end date
        // is being edited.
        val startDate = startDate
        if(startDate!=null) {
            val split = startDate.split("-")
            dateWheelLayout.setDefaultValue(
                DateEntity.target(
                    split.get(0).toInt(),
                    split.get(1).toInt(),
                    1
                )
            )
        }

        datePicker.setOnDatePickedListener(this)
        datePicker.show()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        mPresenter.loadFoodAttrs(startDate!!, endDate!!, page)
    }

    override fun onDatePicked(year: Int, month: Int, day: Int) {
        // For example, month 3 and day 12 give the suffix "-03-12", which matches the zero-padded
        // format of the stored dates.
        val pickDate =
            year.toString() + "-" + formatDatePart(month) + "-" + formatDatePart(day)
        // A start date later than the end date, or an end date earlier than the start date, shows
        // describe15 and leaves both dates and the list unchanged.
        if (pickTarget==1) {
            if (DateUtils.isAfter(pickDate, endDate!!)) {
                Toast.makeText(
                    requireActivity(),
                    R.string.describe15,
                    Toast.LENGTH_SHORT
                ).show()
                return
            } } else {
            if (DateUtils.isAfter(startDate!!, pickDate)) {
                Toast.makeText(
                    requireActivity(),
                    R.string.describe15,
                    Toast.LENGTH_SHORT
                ).show()
                return
            } 
        }
        if(pickTarget==1) {
            startDate= pickDate
            startDateView?.text=pickDate
        }else{
            endDate= pickDate
            endDateView?.text=pickDate
        }
        
        // The page is reset to 1 so that showFoodAttrs replaces the list instead of appending to
        // it.
        page = 1
         initData()
    }
    /**
     * Values 1 to 9 become "01" to "09", and 10 or more stay as they are.
     */
    private fun formatDatePart(part: Int): String {
        return if (part > 9) part.toString() else "0$part"
    }

    override fun showFoodAttrs(list: ListData<FoodAttr>) {
        requireView().findViewById<RecyclerView>(R.id.rv_sellout).tag = list.list.size
        // Later pages are appended and the load-more spinner is finished, while page 1 replaces
        // the whole list.
        if (page>1){
            adapter?.addData(list.list)
            adapter?.loadMoreComplete()
        }else
        adapter?.setNewData(list.list)
    }

    override val layoutId: Int get() {
        return R.layout.fragment_report_sellout
    }

    /**
     * The page number starts at 1, the load-more listener increments it, and each date pick resets
     * it.
     */
    private var page=1
}
