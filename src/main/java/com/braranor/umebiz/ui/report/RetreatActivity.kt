/*
 * Shows the refund figures for one shift handover record. initData reads the record and an end
 * time from the launching intent, writes six count and amount figures into HandoverItemView
 * widgets, and asks the presenter for refund products. Three clickable tabs set statusFilter to
 * "all", "returned" or "refunded" and then call highlightTab, which reloads products with that
 * filter and restyles the tabs and figures. The presenter answers through showRefundProducts,
 * which puts the list into a RetreatAdapter shown in a four-column grid. Views are fetched through
 * getCachedView, so each found id is searched in the layout only once.
 */
package com.braranor.umebiz.ui.report

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import com.braranor.baselibrary.data.protocol.RefundProductBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HandoverItemView
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.RefundProductPresenter
import com.braranor.umebiz.view.RefundProductView
import com.braranor.umebiz.ui.adapter.RetreatAdapter

class RetreatActivity : BaseMvpActivity<RefundProductPresenter>(),RefundProductView {

    /**
     * Handover record read from the "data" extra. It stays null when that extra is missing, and
     * then no figures are filled and highlightTab loads no products.
     */
    private var shiftRecord: HandOverDataForCatering? = null
    /**
     * End time from the "endTime" extra. It may be null and is passed unchanged to every
     * loadRefundProducts call.
     */
    private var endTime: String? = null
    /**
     * Created in initView. showRefundProducts does nothing while it is still null.
     */
    private var adapter : RetreatAdapter? = null
    //缓存的View
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Status sent with every product load. Tab clicks set it before calling highlightTab, so the
     * reload uses the new value.
     */
    private var statusFilter = "all"

    /**
     * Builds the DI component from the activity module and RetailServiceModule and injects
     * mPresenter. It then makes this activity the view that receives showRefundProducts.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }


    override fun initData() {
        super.initData()
        // Everything below is skipped unless the intent carries a serializable "data" extra. The
        // cast then expects a HandOverDataForCatering and throws ClassCastException for any other
        // type.
        if (intent.getSerializableExtra("data") != null){
            shiftRecord  = intent.getSerializableExtra("data") as HandOverDataForCatering
            endTime  = intent.getStringExtra("endTime")
            shiftRecord?.let {
                // Each pair shows a count and then an amount. refundTotal feeds the "all" tab,
                // unpayRefund feeds the "returned" tab and payRefund feeds the "refunded" tab,
                // matching the item pairs that highlightTab selects for indexes 0, 1 and 2.
                getCachedView(R.id.hivRetreatNum)
                    .let {
                        it as HandoverItemView
                        it.setMoneyText(shiftRecord!!.refundTotalCount.toString())

                    }
                getCachedView(R.id.hivRetreatMoney)
                    .let {
                        it as HandoverItemView
                        // Only this amount is converted to Double before formatting, so a whole
                        // value such as 12 is shown as 12.0.
                        it.setMoneyText(shiftRecord!!.refundTotalAmount.toDouble().toString())

                    }
                getCachedView(R.id.hivNoretreatNum)
                    .let {
                        it as HandoverItemView
                        it.setMoneyText(shiftRecord!!.unpayRefundCount.toString())

                    }
                getCachedView(R.id.hivNoretreatMoney)
                    .let {
                        it as HandoverItemView
                        it.setMoneyText(shiftRecord!!.unpayRefundAmount.toString())
                    }
                getCachedView(R.id.hivRetreatedNum)
                    .let {
                        it as HandoverItemView
                        it.setMoneyText(shiftRecord!!.payRefundCount.toString())

                    }
                getCachedView(R.id.hivRetreatedMoney)
                    .let {
                        it as HandoverItemView
                        it.setMoneyText(shiftRecord!!.payRefundAmount.toString())

                    }
                //再加载产品数据
                mPresenter.loadRefundProducts(statusFilter, shiftRecord!!.recordId, endTime)
                //切换选中状态
                highlightTab(0)
            }

        }

    }

    /**
     * Every getCachedView cast here throws if the id is missing from activity_retreat or names a
     * different view type.
     */
    override fun initView() {
        //topbar 状态栏
        val headerBarForPad = getCachedView(R.id.headerBar)
        initTopBar(headerBarForPad as HeaderBarForPad)

        ///////////////////////报表相关
        val rvRetreatData = getCachedView(R.id.rvRetreatData) as RecyclerView
        // Refund products are laid out four per row.
        rvRetreatData.layoutManager = GridLayoutManager(this, 4)
        // The adapter is kept in a field so that showRefundProducts can replace its data later.
        adapter = RetreatAdapter().also {
            getCachedView(R.id.rvRetreatData)
                .let { it as RecyclerView }
                .adapter = it
        }
        // The three tab rows map to indexes 0, 1 and 2 of highlightTab. Each click sets
        // statusFilter first, because highlightTab reloads with whatever filter is current at that
        // moment.
        getCachedView(R.id.llRetreatView)
            .let { it as LinearLayout }
            .setOnClickAction{
                statusFilter = "all"
                highlightTab(0)
            }

        getCachedView(R.id.llNoretreatView)
            .let { it as LinearLayout }
            .setOnClickAction {
                statusFilter = "returned"
                highlightTab(1)
            }

        getCachedView(R.id.llRetreatedView)
            .let { it as LinearLayout }
            .setOnClickAction {
                statusFilter = "refunded"
                highlightTab(2)
            }
    }

    /**
     * This reloads the products when shiftRecord is set, then clears the selected state of all six
     * items and the background of all three tabs. After that it marks only the tab and item pair
     * for tabIndex. An index outside 0..2 leaves every tab cleared.
     */
    private fun highlightTab(tabIndex: Int) {
        //加载退货数据
        shiftRecord?.let { mPresenter.loadRefundProducts(statusFilter, it.recordId, endTime) }

        getCachedView(R.id.hivRetreatNum)
            .let {
                it as HandoverItemView
                it.setSelectedState(false)
            }
        getCachedView(R.id.hivRetreatMoney)
            .let {
                it as HandoverItemView
                it.setSelectedState(false)
            }
        getCachedView(R.id.hivNoretreatNum)
            .let {
                it as HandoverItemView
                it.setSelectedState(false)
            }
        getCachedView(R.id.hivNoretreatMoney)
            .let {
                it as HandoverItemView
                it.setSelectedState(false)
            }
        getCachedView(R.id.hivRetreatedNum)
            .let {
                it as HandoverItemView
                it.setSelectedState(false)
            }
        getCachedView(R.id.hivRetreatedMoney)
            .let {
                it as HandoverItemView
                it.setSelectedState(false)
            }
        getCachedView(R.id.llRetreatView)
            .let {
                it as LinearLayout
                it.background = this.resources.getDrawable(R.drawable.normal_bg_67)
            }
        getCachedView(R.id.llNoretreatView)
            .let {
                it as LinearLayout
                it.background = this.resources.getDrawable(R.drawable.normal_bg_67)
            }
        getCachedView(R.id.llRetreatedView)
            .let {
                it as LinearLayout
                it.background = this.resources.getDrawable(R.drawable.normal_bg_67)
            }
        // For example, highlightTab(1) gives llNoretreatView the blue_arrow background and selects
        // the hivNoretreat count and amount. The other two tabs keep normal_bg_67 from the reset
        // above.
        when (tabIndex) {
            0 -> {
                getCachedView(R.id.llRetreatView)
                    .let {
                        it as LinearLayout
                        it.background = this.resources.getDrawable(R.drawable.blue_arrow)
                    }
                getCachedView(R.id.hivRetreatNum)
                    .let {
                        it as HandoverItemView
                        it.setSelectedState(true)
                    }
                getCachedView(R.id.hivRetreatMoney)
                    .let {
                        it as HandoverItemView
                        it.setSelectedState(true)
                    }
            }
            1 -> {
                getCachedView(R.id.llNoretreatView)
                    .let {
                        it as LinearLayout
                        it.background = this.resources.getDrawable(R.drawable.blue_arrow)
                    }
                getCachedView(R.id.hivNoretreatNum)
                    .let {
                        it as HandoverItemView
                        it.setSelectedState(true)
                    }
                getCachedView(R.id.hivNoretreatMoney)
                    .let {
                        it as HandoverItemView
                        it.setSelectedState(true)
                    }
            }
            2 -> {
                getCachedView(R.id.llRetreatedView)
                    .let {
                        it as LinearLayout
                        it.background = this.resources.getDrawable(R.drawable.blue_arrow)
                    }
                getCachedView(R.id.hivRetreatedNum)
                    .let {
                        it as HandoverItemView
                        it.setSelectedState(true)
                    }
                getCachedView(R.id.hivRetreatedMoney)
                    .let {
                        it as HandoverItemView
                        it.setSelectedState(true)
                    }
            }
        }
    }

    /**
     * Layout resource for this screen. Every id passed to getCachedView is expected to exist in
     * it.
     */
    override val layoutId: Int get() {
        return R.layout.activity_retreat
    }


    /**
     * Replaces the whole grid content with the products delivered by the presenter.
     */
    override fun showRefundProducts(products: MutableList<RefundProductBean>) {
        adapter?.setNewData(products)
    }

    /**
     * Creates the map on first use. It then returns the cached view, or looks the view up with
     * findViewById and stores it. A missing id stores null and throws a NullPointerException at
     * the final !!, so callers must pass only ids that exist in activity_retreat.
     */
    fun getCachedView(viewId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view!!
    }

}
