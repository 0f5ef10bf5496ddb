/*
 * Shows a paged list of invoices. The presenter is injected and bound to this view, each resume
 * reloads page one, and showInvoiceList receives each page. On page one, invoices stored locally
 * with status -1 are kept in invoices and placed ahead of the server rows; later pages are
 * appended. The size of the last page, kept in rvInvoice.tag, decides whether load-more asks for
 * another page. Tapping a row opens the detail screen with either the whole local invoice or an
 * order key.
 */
package com.braranor.invoicecenter.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.component.InvoiceComponentImpl
import com.braranor.invoicecenter.component.InvoiceModule
import com.braranor.invoicecenter.data.protocol.InvoiceSimpleInfo
import com.braranor.invoicecenter.module.InvoiceListPresenter
import com.braranor.invoicecenter.presenter.view.InvoiceSimpleView
import com.braranor.invoicecenter.ui.adapter.InvoiceListAdapter
import kotlinx.android.synthetic.main.activity_invoice_list.*
import org.jetbrains.anko.startActivity

/**
 * @ClassName InvoiceListActivity
 */
class InvoiceListActivity : BaseMvpActivity<InvoiceListPresenter>(), InvoiceSimpleView {

    private lateinit var invoiceListAdapter: InvoiceListAdapter
    /**
     * 1-based page number. loadFirstPage resets it and loadNextPage increments it, and
     * showInvoiceList reads it to tell the first page from later ones.
     */
    private var pageIndex = 1

    /**
     * Local invoices with status -1, refilled on each first page. They fill the first adapter
     * positions, so invoices[position] matches the tapped row only for those rows.
     */
    private var invoices = mutableListOf<InvoiceInfo>()

    override fun initPresenter() {
        InvoiceComponentImpl.builder().setBaseComponent(activityComponent)
            .setModule(InvoiceModule())
            .build().inject(this)
        // Done after inject so that the view is set on the injected presenter.
        mPresenter.view = this
    }

    override val layoutId: Int
        get() = R.layout.activity_invoice_list

    override fun initView() {
        initTopBar(rlHeaderMenu)
        tvTitlePad.text = getString(R.string.invoice_str)
        ivBackImg.setOnClickAction { finish() }

        rvInvoice.layoutManager = LinearLayoutManager(this)

        invoiceListAdapter = InvoiceListAdapter()
        invoiceListAdapter.setOnItemClickListener { adapter, view, position ->
            val simple = invoiceListAdapter.getItem(position)!!
            // Rows with status "-1" come from the local list, and because those rows come first,
            // position indexes invoices directly. Other rows pass orderId, or orderNo when orderId
            // is null or empty.
            if(simple.invoiceStatus=="-1"){
                startActivity<InvoiceDetailActivity>("KEY_INVOICE_INFO" to invoices[position])
            }else{
                val it = invoiceListAdapter.getItem(position)
                if (it != null) {
                    if (it.orderId.isNullOrEmpty()) {
                        startActivity<InvoiceDetailActivity>("KEY_ORDER_ID" to it.orderNo)
                    } else {
                        startActivity<InvoiceDetailActivity>("KEY_ORDER_ID" to it.orderId)
                    }
                }
            }
        }
        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        refreshLayout.setOnRefreshListener {
            loadFirstPage()
        }

        invoiceListAdapter.setLoadMoreView(SimpleLoadMoreView())
        invoiceListAdapter.setOnLoadMoreListener({
            // The tag holds the last page's size, and only a full page of 20 asks for more. For
            // example, a page of 20 rows loads page 2, while a page of 13 rows ends load-more.
            if (rvInvoice.tag == 20) {
                loadNextPage()
            } else {
                invoiceListAdapter.loadMoreEnd()
            }
        }, rvInvoice)
        rvInvoice.adapter = invoiceListAdapter


        invoiceListAdapter.setEmptyView(R.layout.layout_empty_for_invoice, rvInvoice)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list when the screen returns to the foreground and drops
        // any pages already appended.
        loadFirstPage()
    }

    private fun loadFirstPage() {
        pageIndex = 1
        // Catering mode picks which presenter call loads the page; both deliver results through
        // showInvoiceList.
        if (BaseApplication.context.isCateringMode) {
            mPresenter.loadCateringInvoices(pageIndex)
        } else {
            mPresenter.loadInvoiceSimpleList(pageIndex)
        }

    }

    private fun loadNextPage() {
        // The page number advances before the request is made.
        pageIndex++
        if (BaseApplication.context.isCateringMode) {
            mPresenter.loadCateringInvoices(pageIndex)
        } else {
            mPresenter.loadInvoiceSimpleList(pageIndex)
        }
    }

    override fun showInvoiceList(invoiceList: List<InvoiceSimpleInfo>) {
        // Recorded for the load-more check made on the next scroll-triggered load.
        rvInvoice.tag = invoiceList.size
        refreshLayout.isRefreshing = false
        // Later pages are appended and the load-more footer is released, while page one replaces
        // all data.
        if (pageIndex > 1) {
            invoiceListAdapter.addData(invoiceList)
            invoiceListAdapter.loadMoreComplete()
        } else {
            invoices.clear()
            invoices.addAll(RoomDbManager.INSTANCE.queryInvoiceByStatus(-1))
            if (invoices.isNotEmpty()) {
                // Local rows are wrapped and placed ahead of the server rows. For example, 2 local
                // and 20 server rows give 22 rows, with positions 0 and 1 local.
                val invoiceSimpleInfos = invoices.map { InvoiceSimpleInfo(it) }.toMutableList()
                invoiceSimpleInfos.addAll(invoiceList)
                invoiceListAdapter.setNewData(invoiceSimpleInfos)
            } else {
                invoiceListAdapter.setNewData(invoiceList)
            }
        }

    }
}
