/*
 * Shows the store's on-sale products in one list, filtered either by a category tab or by a
 * keyword typed into the search box, with paging as the list scrolls. Resuming the screen asks the
 * presenter for categories. showCategories then builds the tabs and loads page 1 for the selected
 * tab, and showProducts either replaces or appends rows depending on pageNumber. Clearing the
 * search box is the shared path back to category results: the text watcher reloads the current
 * tab's products. rvGoodList's tag carries the size of the last page to the load-more listener.
 */
package com.braranor.goodscenter.ui.activity

import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.data.beans.TableEntity
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.SimpleDialog2
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.goodscenter.R
import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.presenter.ProductListPresenter
import com.braranor.goodscenter.component.ProductListView
import com.braranor.goodscenter.ui.adapter.GoodStockAdapter
import kotlinx.android.synthetic.main.activity_good_stock.*
import org.jetbrains.anko.startActivity

class NewStoreProductActivity : BaseMvpActivity<ProductListPresenter>(), ProductListView {


    override fun showEmpty() {
        TODO("Not yet implemented")
    }

    override fun showSearchHint(tipStr: String) {
        TODO("Not yet implemented")
    }

    private lateinit var goodStockAdapter: GoodStockAdapter
    /**
     * Tab to select after the categories reload; it is saved in onResume so the same tab stays
     * selected when the user returns to this screen.
     */
    private var currentTabIndex = 0
    //分类
    private val categories = mutableListOf<CategoryInfo>()
    //页数
    private var pageNumber = 1


    /**
     * Injection has to run before mPresenter is used, and assigning the view routes the
     * presenter's results back to the show* callbacks below.
     */
    override fun initPresenter() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)

        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_good_stock

    override fun initView() {
        initTopBar(headerBar)

        // The dialog message is a fixed string followed by the admin address stored in
        // SharedPrefs; the dialog has no cancel button.
        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener {
            override fun onClick() {
                SimpleDialog2.SimpleDialogBuilder(this@NewStoreProductActivity)
                    .hideCancel()
                    .setTitle(getString(R.string.describe29))
                    .setMessage(getString(R.string.describe33) + SharedPrefs.getString("SP_MER_ADMIN_URL"))
                    .create()
                    .show()
            }

        })

        goodStockAdapter = GoodStockAdapter()
        rvGoodList.layoutManager = LinearLayoutManager(this)

        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        // Clearing the search text goes through the text watcher, which reloads the selected tab's
        // products only when categories already exist. When no categories are loaded yet, the
        // categories are requested instead, starting again from the first tab.
        refreshLayout.setOnRefreshListener {
            etSearch.setText("")
            if (categories.size <= 0) {
                currentTabIndex = 0
                mPresenter.loadCategories()
            }

        }
        goodStockAdapter.setLoadMoreView(SimpleLoadMoreView())
        // a full page (20 items) means more pages may follow
        goodStockAdapter.setOnLoadMoreListener({
            if (rvGoodList.tag == 20)
                loadNextPage()
            else
                goodStockAdapter.loadMoreEnd()
        }, rvGoodList)

        // Products with specFlag 1 only show a toast. Any other product is requested by goodsId,
        // and the result arrives in showProduct.
        goodStockAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view1, i ->
                val product = goodStockAdapter.getItem(i)!!
                if (product.specFlag == 1) {
                    Toast.makeText(
                        this,
                        getString(R.string.mult_spec_cant_edit),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    mPresenter.loadProduct(goodStockAdapter.getItem(i)!!.goodsId)
                }
            }

        rvGoodList.adapter = goodStockAdapter

        with(goodStockAdapter) {

            // The empty layout offers its own add-product button, so an empty store can still open
            // AddProductActivity.
            setEmptyView(R.layout.layout_empty_for_goods, rvGoodList)
            emptyView.findViewById<TextView>(R.id.btAddProduct)
                .onClick() {
                    this@NewStoreProductActivity.startActivity<AddProductActivity>()
                }
        }

        btAddNewGoods.onClick {
            startActivity<AddProductActivity>()
        }

        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Any non-empty text searches by keyword alone, ignoring the selected tab.
                if (text != null && text.isNotEmpty()) {
                    fetchKeywordProducts(text.toString())
                }

                // Empty text restores the selected tab's list; the tab with a null id (the leading
                // "all" entry) sends a null categoryId.
                if ((text == null || text.isEmpty()) && categories.size > 0) {
                    when (categories[mTableLayout.currentTab].id != null) {
                        true -> {
                            fetchCategoryProducts(categories[mTableLayout.currentTab].id.toString())
                        }
                        false -> {
                            fetchCategoryProducts(null)
                        }
                    }
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()

        currentTabIndex = mTableLayout.currentTab
        mPresenter.loadCategories()
    }

    override fun showCategories(categoryList: List<CategoryInfo>) {
        refreshLayout.isRefreshing = false
        // categories is rebuilt on every call, so the leading "all" entry added below never piles
        // up across reloads.
        categories.clear()
        categories.addAll(categoryList)

        var mTabEntities = ArrayList<CustomTabEntity>()

        categories.forEach {

            mTabEntities.add(TableEntity(it.name ?: ""))

        }
        // The "all" entry is inserted at index 0 in both lists so that tab positions match
        // categories indices. For example, 3 server categories give 4 tabs, and tab 2 maps to the
        // server's second category.
        if (mTabEntities.size > 0) {
            mTabEntities.add(0, TableEntity(getString(R.string.all_m)))
            categories.add(0, CategoryInfo(getString(R.string.all_m), null))
            mTableLayout.setTabData(mTabEntities)
            // The saved index can exceed the new tab count when categories were removed; for
            // example, index 5 with 4 tabs falls back to 0.
            if (currentTabIndex >= categories.size) currentTabIndex = 0
            mTableLayout.currentTab = currentTabIndex
            if (categories.size > currentTabIndex) {
                if (categories[currentTabIndex].id != null) {
                    fetchCategoryProducts(categories[currentTabIndex].id.toString())
                } else {
                    fetchCategoryProducts(null)
                }
            } else if (categories.size > 0) {
                if (categories[0].id != null) {
                    fetchCategoryProducts(categories[0].id.toString())
                } else {
                    fetchCategoryProducts(null)
                }
            }

            mTableLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Changing tabs loads nothing directly; clearing the search box lets the text
                    // watcher fetch the newly selected tab.
                    etSearch.setText("")
                }

                override fun onTabReselect(position: Int) {

                }
            })
            mTableLayout.visibility = View.VISIBLE
        } else {
            // With no categories there are no tabs, so the list is emptied and the tab bar is
            // hidden.
            goodStockAdapter.data.clear()
            goodStockAdapter.notifyDataSetChanged()
            mTableLayout.visibility = View.GONE
        }

    }

    /**
     * Always restarts at page 1, so showProducts replaces the list instead of appending.
     */
    private fun fetchCategoryProducts(categoryId: String?) {

        pageNumber = 1
        mPresenter.loadProducts(
            ProductListReq(
                categoryId = categoryId,
                keyWord = "",
                pageNo = pageNumber,
                goodsStatus = "on"
            )
        )

    }

    private fun fetchKeywordProducts(keyword: String?) {
        pageNumber = 1
        mPresenter.loadProducts(
            ProductListReq(
                categoryId = null,
                keyWord = keyword,
                pageNo = pageNumber,
                goodsStatus = "on"
            )
        )
    }

    /**
     * pageNumber is raised before the request so that showProducts sees a value above 1 and
     * appends. A non-empty search box pages through keyword results; otherwise the selected tab's
     * category is used, or null for the "all" tab.
     */
    private fun loadNextPage() {
        pageNumber++
        val keyword = etSearch.text.toString()
        if (keyword.isNotEmpty()) {
            mPresenter.loadProducts(
                ProductListReq(
                    categoryId = null,
                    keyWord = keyword,
                    pageNo = pageNumber,
                    goodsStatus = "on"
                )
            )
        } else {
            when (categories[mTableLayout.currentTab].id != null) {
                true -> {
                    mPresenter.loadProducts(
                        ProductListReq(
                            categoryId = categories[mTableLayout.currentTab].id.toString(),
                            keyWord = keyword,
                            pageNo = pageNumber,
                            goodsStatus = "on"
                        )
                    )
                }
                false -> {
                    mPresenter.loadProducts(
                        ProductListReq(
                            categoryId = null,
                            keyWord = keyword,
                            pageNo = pageNumber,
                            goodsStatus = "on"
                        )
                    )
                }
            }

        }

    }

    override fun showProducts(productList: List<ProductInfo>) {
        // The page size is stored on the RecyclerView for the load-more listener. A 20-item page
        // allows another load, while a page of, for example, 7 items ends paging.
        rvGoodList.setTag(productList.size)
        refreshLayout.isRefreshing = false
        // pageNumber is 1 after fetchCategoryProducts or fetchKeywordProducts and above 1 only
        // after loadNextPage, which decides between appending and replacing.
        if (pageNumber > 1) {
            goodStockAdapter.addData(productList)
            goodStockAdapter.loadMoreComplete()
        } else {
            goodStockAdapter.setNewData(productList)
        }
    }

    override fun showMessage(upLoadFileInfo: String) {
    }

    override fun showProduct(productInfo: ProductInfo) {
        // Products whose productType is "temp" open the template editor; all others open
        // AddProductActivity. Both receive the product under "KEY_PRODUCT".
        when (productInfo.productType == "temp") {
            true -> {
                startActivity<AddTempleProductActivity>("KEY_PRODUCT" to productInfo)
            }
            false -> {
                startActivity<AddProductActivity>("KEY_PRODUCT" to productInfo)
            }
        }
    }


}
