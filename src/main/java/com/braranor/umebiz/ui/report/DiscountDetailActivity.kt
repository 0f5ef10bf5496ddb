/*
 * Shows the discount breakdown for one catering check record passed in the intent. The header
 * shows the product-level discount, the order-level discount and their sum. Below it is a paged
 * list of either product or order discounts, loaded through the presenter. The two tabs change the
 * discount type, reset the page and query again. The presenter answers through showDiscountDetail,
 * which either replaces the list or appends to it. Load-more decides whether to fetch another page
 * from the size of the last page, stored in the RecyclerView tag.
 */
package com.braranor.umebiz.ui.report

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.data.protocol.DiscountDetailData
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.DividerItemDecoration
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.DiscountDetailPresenter
import com.braranor.umebiz.view.DiscountDetailView
import com.braranor.umebiz.ui.adapter.DiscountDetailAdapter
import kotlinx.android.synthetic.main.activity_discount_detail.*
import org.jetbrains.anko.startActivity

class DiscountDetailActivity : BaseMvpActivity<DiscountDetailPresenter>(), DiscountDetailView {

    private var adapter: DiscountDetailAdapter? = null
    /**
     * One-based page number. showDiscountDetail replaces the list only when this is 1, so every
     * fresh query must reset it first.
     */
    private var page = 1
    private var total = 0
    /**
     * Either "product" or "order". It is sent with each query and passed on when a row is opened.
     */
    private var discountType = "product"
    private var checkData: CheckDataForCatering? = null

    override val layoutId: Int get() = R.layout.activity_discount_detail

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build().inject(this)
        // The view must be set before any query, because results come back through
        // showDiscountDetail.
        mPresenter.view = this
    }

    override fun initData() {
        // The caller must put a CheckDataForCatering under "data". If the extra is missing, the
        // cast of null throws.
        checkData = intent.getSerializableExtra("data") as CheckDataForCatering
        checkData?.let {
            hivDiscountDetailSingleView.setMoneyText(CommonUtils.toSpannedAmountString(it.productDiscountAmount))
            hivDiscountDetailMutiView.setMoneyText(CommonUtils.toSpannedAmountString(it.discountAmount))
            hivDiscountDetailSingleView.setSelectedState(true)
            // The total is the sum of both discounts, e.g. 5.00 order discount plus 3.00 product
            // discount shows 8.00.
            hivDiscountDetailTotalView.setMoneyText(CommonUtils.toSpannedAmountString(it.discountAmount.plus(it.productDiscountAmount)))
            // The first product page loads at once, matching the single tab that was just
            // selected.
            mPresenter.queryDiscountDetail(it.recordId,discountType,page)
        }

        llDiscountDetailView.setOnClickAction {
            // Resetting to page 1 makes the next response replace the rows instead of appending to
            // them.
            page = 1
            discountType = "product"
            checkData?.let {
                mPresenter.queryDiscountDetail(it!!.recordId,discountType,page)
            }
            hivDiscountDetailMutiView.setSelectedState(false)
            hivDiscountDetailSingleView.setSelectedState(true)
            // The highlighted background marks the active tab, and the column labels switch to
            // dish wording.
            llDiscountDetailView.background = resources.getDrawable(R.drawable.blue_arrow)
            llDiscountDetailMutiView.background = resources.getDrawable(R.drawable.normal_bg_67)
            tvItemNameLable.text = getString(R.string.dicount_detail_dishes)
            tvItemNumLable.text = getString(R.string.dicount_detail_dishes_num)
            tvItemPriceLable.text = getString(R.string.orige_price2)
        }
        llDiscountDetailMutiView.setOnClickAction {
            page = 1
            discountType = "order"
            checkData?.let {
                mPresenter.queryDiscountDetail(it!!.recordId,discountType,page)
            }
            hivDiscountDetailMutiView.setSelectedState(true)
            hivDiscountDetailSingleView.setSelectedState(false)
            llDiscountDetailView.background = resources.getDrawable(R.drawable.normal_bg_67)
            llDiscountDetailMutiView.background = resources.getDrawable(R.drawable.blue_arrow)
            tvItemNameLable.text = getString(R.string.dicount_detail_lable)
            tvItemNumLable.text = getString(R.string.dicount_detail_order_num)
            tvItemPriceLable.text = getString(R.string.orige_price3)
        }

        rvDishesList.layoutManager = LinearLayoutManager(this)
        adapter = DiscountDetailAdapter()
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL, false)
        divider.setDivider(ContextCompat.getDrawable(this, R.drawable.custom_divider)!!)
        rvDishesList.addItemDecoration(divider)
        rvDishesList.adapter = adapter
        adapter?.setOnLoadMoreListener({
            // the tag holds the size of the last loaded page; a full page of 20 means more may follow
            if (rvDishesList.tag == 20){
                loadNextPage()
            }else{
                // Before any result the tag is null, and after a short page (e.g. 13 rows) it is
                // below 20, so loading ends.
                adapter?.loadMoreEnd()
            }
        },rvDishesList)

        // The current discountType is passed along, so the opened screen matches the visible tab.
        adapter?.setOnItemClickListener { _, _, position ->
            startActivity<DiscountRelatedOrderActivity>(
                "discountType" to discountType,
                "dailyId" to checkData?.recordId,
                "product" to adapter!!.getItem(position)
            )
        }
    }

    override fun showDiscountDetail(data: DiscountDetailData) {
        data.recordList?.let {
            // The tag is updated before branching, so load-more sees the newest page size. A null
            // list keeps the previous tag.
            rvDishesList.tag = it.size
        }
        // Later pages append and close the load-more spinner. A null list on a later page leaves
        // the spinner as it is.
        if (page == 1){
            total = data.total
            adapter?.setNewData(data.recordList)
        }else{
            data.recordList?.let {
                adapter?.addData(it)
                adapter?.loadMoreComplete()
            }
        }
    }

    fun loadNextPage(){
        // The page is incremented before the query, so the response takes the append branch.
        page++
        mPresenter.queryDiscountDetail(checkData!!.recordId,discountType,page)
    }

    override fun initView() {
        initTopBar(headerBar)
        // initData runs after the top bar is set up and wires all list and tab behaviour.
        initData()
    }

}
