/*
 * Shows the orders linked to one discounted product in a daily report as a paged list. initData
 * reads the discount type, daily id and product from the intent, fills the header labels and the
 * product summary, then asks the presenter for page 1. It picks one of two loaders by discount
 * type. The presenter answers through showDiscountRelated, which replaces the list for page 1 and
 * appends later pages. loadMore raises the shared page counter and repeats the same loader choice.
 * Tapping a row opens the order detail route.
 */
package com.braranor.umebiz.ui.report

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.data.beans.DicountDetailItemBean
import com.braranor.baselibrary.data.beans.DicountRelatedItemBean
import com.braranor.baselibrary.data.protocol.DiscountRelatedData
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.DividerItemDecoration
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.DiscountRelatedPresenter
import com.braranor.umebiz.view.DiscountView
import com.braranor.umebiz.ui.adapter.DiscountRelatedOrderAdapter
import kotlinx.android.synthetic.main.activity_discount_related_order.*

/**
 * Desc: 优惠/抵扣商品相关订单
 */
class DiscountRelatedOrderActivity : BaseMvpActivity<DiscountRelatedPresenter>(), DiscountView {

    // "product" selects loadDiscount and the orige_price2 label, and any other value, null
    // included, selects loadRelatedDiscount and orige_price3.
    private var discountType: String? = null
    private var dailyId: String? = null
    private var product: DicountDetailItemBean? = null
    private var total = 0
    private var adapter: DiscountRelatedOrderAdapter? = null
    // One-based page counter shared by loadMore and showDiscountRelated, which uses it to decide
    // between replacing and appending rows.
    private var page = 1

    override fun initData() {
        discountType = intent.getStringExtra("discountType")
        dailyId = intent.getStringExtra("dailyId")
        // Hard cast, so a missing "product" extra throws here before any view is filled.
        product = intent.getSerializableExtra("product") as DicountDetailItemBean
        tvItemNameLable.text = getString(R.string.order_time3)
        when (discountType) {
            "product" -> tvItemNumLable.text = getString(R.string.orige_price2)
            else -> tvItemNumLable.text = getString(R.string.orige_price3)
        }
        tvItemPriceLable.text = getString(R.string.dicount_detail_dicount_price)
        tvItemDiscountPriceLable.text = getString(R.string.dicount_detail_dicount_pre)
        tvItemDiscountPreLable.text = getString(R.string.operator)
        product?.apply {
            tvDiscountProductName.text = productName
            hivRelatedProductNum.setMoneyText(productQuantity.toString())
            hivRelatedProductNum.setMoneyColor(R.color.yellow_tx)
            hivRelatedProductMoney.setMoneyText(productDiscount.toString())
            hivRelatedProductMoney.setMoneyColor(R.color.yellow_tx)
            if (discountType == "product") {
                mPresenter.loadDiscount(dailyId!!, productId!!, page)
            } else {
                mPresenter.loadRelatedDiscount(dailyId!!, productId!!, page)
            }
        }
        rvRelatedList.layoutManager = LinearLayoutManager(this)
        adapter = DiscountRelatedOrderAdapter(discountType)
        rvRelatedList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL, false).apply {
            setDivider(ContextCompat.getDrawable(this@DiscountRelatedOrderActivity, R.drawable.custom_divider)!!)
        })
        rvRelatedList.adapter = adapter
        adapter?.setOnLoadMoreListener({
            // The list's tag holds the size of the last loaded page; a full page means more may follow
            if (rvRelatedList.tag == 20) {
                loadMore()
            } else {
                adapter?.loadMoreEnd()
            }
        }, rvRelatedList)
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.let {
                // The tapped row is cast to DicountRelatedItemBean, and its orderId is passed
                // under KEY_ORDER_ID.
                ARouter.getInstance().build("/orderCenter4/orderDetail4")
                        .withString("KEY_ORDER_ID", (it.getItem(position)!! as DicountRelatedItemBean).orderId)
                        .navigation()
            }
        }
    }

    fun loadMore() {
        // The page is raised before the request, so the page-1 branch in showDiscountRelated only
        // handles the first load.
        page++
        mPresenter.apply {
            if (discountType == "product") {
                loadDiscount(dailyId!!, product!!.productId!!, page)
            } else {
                loadRelatedDiscount(dailyId!!, product!!.productId!!, page)
            }
        }
    }

    override fun initPresenter() {
        // Injection supplies mPresenter, so the view can only be attached afterwards for results
        // to reach this activity.
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(headerBar)
    }

    override val layoutId: Int get() = R.layout.activity_discount_related_order
    override fun showDiscountRelated(data: DiscountRelatedData) {
        // Records the size of this page on the list tag that the load-more listener checks. For
        // example, 20 records let another page load, while 13 end paging. A null recordList leaves
        // the previous tag in place.
        data.recordList?.let { rvRelatedList.tag = it.size }
        if (page == 1) {
            // The total and the date range come only from the first page's response.
            total = data.total
            tvDiscountRelatedTime.text = "${data.startDailyTime} ${getString(R.string.to)} ${data.endDailyTime}"
            adapter?.setNewData(data.recordList)
        } else {
            // When recordList is null on a later page, nothing is appended and loadMoreComplete is
            // not called.
            data.recordList?.apply {
                adapter?.addData(this)
                adapter?.loadMoreComplete()
            }
        }
    }
}
