/*
 * Lists products with their stock in a paged, searchable list and shows the selected product's
 * detail beside it. Typing, pull-to-refresh and the first load call requestFirstPage, and
 * scrolling to the end calls requestNextPage. Both send a StockQueryReq through the injected
 * presenter, which answers through showStockList and showStockDetail. pageNo and searchKey are
 * shared between these paths: showStockList reads pageNo to decide whether to replace or append,
 * and load-more reuses searchKey so later pages match the current search.
 */
package com.braranor.stockcenter.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.stockcenter.R
import com.braranor.stockcenter.component.query.StockQueryComponent
import com.braranor.stockcenter.data.protocol.ProductStockDetailInfo
import com.braranor.stockcenter.data.protocol.StockProductData
import com.braranor.stockcenter.data.protocol.StockQueryReq
import com.braranor.stockcenter.inject.navigator.StockPresenter
import com.braranor.stockcenter.inject.repository.StockModule
import com.braranor.stockcenter.ui.adapters.StockQueryAdapter
import com.braranor.stockcenter.view.StockView
import kotlinx.android.synthetic.main.activity_stock_query_new.*

class StockQueryActivity : BaseMvpActivity<StockPresenter>(), StockView {

    private var pageNo: Int = 1
    private var searchKey: String? = null
    private lateinit var stockQueryAdapter: StockQueryAdapter

    // Injection must run first because it fills mPresenter; only then can the presenter be given
    // this activity as its view.
    override fun initPresenter() {
        StockQueryComponent.builder()
                .setAppComponent(activityComponent)
                .setRepositoryModule(StockModule())
                .build()
                .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int
        get() = R.layout.activity_stock_query_new

    override fun initView() {
        val topBar = headerBar as HeaderBarForPad
        initTopBar(topBar)
        rvGoods.setLayoutManager(LinearLayoutManager(this))
        stockQueryAdapter = StockQueryAdapter()
        // A tapped row is highlighted and its detail is fetched; a missing item or a null
        // productId sends an empty ID.
        stockQueryAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            stockQueryAdapter.setSelectedPosition(position)
            val searchtipinfo = stockQueryAdapter.getItem(position)
            var productID: String = ""
            if (searchtipinfo != null) {
                productID = searchtipinfo.productId ?: ""
            }
            mPresenter.queryStockDetail(productID)
        }

        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        // Refresh always reloads page one with no search key, even if the search box holds text.
        refreshLayout.setOnRefreshListener { requestFirstPage(null) }
        stockQueryAdapter.setLoadMoreView(SimpleLoadMoreView())
        stockQueryAdapter.setOnLoadMoreListener({
            // The list's tag holds the size of the last loaded page; only a full page may have more after it
            if (rvGoods.tag == 20) {
                requestNextPage(searchKey)
            } else {
                stockQueryAdapter.loadMoreEnd()
            }
        }, rvGoods)
        rvGoods.setAdapter(stockQueryAdapter)
    }

    override fun initData() {
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each text change restarts at page one and sends a new request: non-empty text
                // becomes the key, and empty text clears it.
                if (s != null && s.length > 0) {
                    requestFirstPage(s.toString())
                }
                if (s == null || s.length == 0) {
                    requestFirstPage(null)
                }
            }
        })
        requestFirstPage(null)
    }

    private fun requestFirstPage(key: String?) {
        pageNo = 1
        searchKey = key
        val req = StockQueryReq(key,pageNo)
        mPresenter.queryStock(req)
    }

    private fun requestNextPage(key: String?) {
        // pageNo goes up before the request, so showStockList sees a value above 1 and appends
        // instead of replacing.
        pageNo++
        val req = StockQueryReq(key,pageNo)
        mPresenter.queryStock(req)
    }


    override fun showStockList(stockProductData: StockProductData) {
        // Stores this page's size for the load-more check: a page of 20 rows allows another
        // request, while a page of 7 rows ends loading.
        rvGoods.setTag(stockProductData.list.size)
        refreshLayout.setRefreshing(false)
        if (pageNo > 1) {
            stockQueryAdapter.addData(stockProductData.list)
            stockQueryAdapter.loadMoreComplete()
        } else {
            stockQueryAdapter.setNewData(stockProductData.list)
            stockQueryAdapter.setSelectedPosition(0)
            // After a fresh list the first row is selected and its detail is requested; if no item
            // comes back, the ID stays empty.
            val stockProductInfo = stockQueryAdapter.getItem(0)
            var productID: String = ""
            if (stockProductInfo != null) {
                productID = stockProductInfo.productId ?: ""
            }
            mPresenter.queryStockDetail(productID)
        }
        // The counters show the response's total and size fields as given, not the number of rows
        // loaded so far.
        tvStockTotalCount.text = "" + stockProductData.total
        tvProductTypeCount.text = "" + stockProductData.size
    }

    override fun showStockDetail(productStockDetailInfo: ProductStockDetailInfo) {
        ImageLoader.loadImage(this, productStockDetailInfo.goodsLogo, ivGoodImg)
        tvGoodName.text = productStockDetailInfo.productName
        tvGoodSpec.text = getString(R.string.spec_m) + productStockDetailInfo.attrName
        tvGoodCategory.text = getString(R.string.catory_m) + productStockDetailInfo.name
        tvGoodCode.text = getString(R.string.barcode_str2) + productStockDetailInfo.productCode
        // Stock count and unit are joined with no separator, and a null unit adds nothing.
        tvTotalStock.text = "" + productStockDetailInfo.stockNum + (productStockDetailInfo.unitName ?: "")
    }

}
