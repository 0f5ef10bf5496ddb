/*
 * Lets the user pick products from a category list or a keyword search and build a cart, then
 * sends that cart to checkout, cart or scan screens or stores it as a hung order. Data flows from
 * the presenter into the view callbacks: categories arrive in showCategoryList, which requests the
 * first product page, and showProductList either replaces or appends rows depending on pageNum.
 * The in-memory cart is kept in cartProducts, matched by skuId, and every change to it is followed
 * by refreshCartSummary. Products with specs go through loadSpecs, showSpecList, loadSku and
 * showSkuDetail in that order, and EventBus events can clear, reload or replace the cart.
 */
package com.braranor.goodscenter.ui.fragment

import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.data.event.OrderFinishEvent
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.base.BaseMvpFragment
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.baselibrary.widgets.multspecselectview.SelectionListener
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.events.HungOrderEvent
import com.braranor.goodscenter.data.events.ProductsNotifyEvent
import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.presenter.CategoryPresenter
import com.braranor.goodscenter.component.SkuSpecView
import com.braranor.goodscenter.ui.activity.AddProductActivity
import com.braranor.goodscenter.ui.activity.CartActivity
import com.braranor.goodscenter.ui.activity.ScanProductToCartActivity
import com.braranor.goodscenter.ui.adapter.CategoryAdapter
import com.braranor.goodscenter.ui.adapter.GoodsAdapter
import com.braranor.goodscenter.widgets.SpecSelectDialog
import kotlinx.android.synthetic.main.fragment_goods_list.*
import kotlinx.android.synthetic.main.layout_empty_for_goods.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult
import q.rorbin.badgeview.QBadgeView
import java.util.ArrayList
import java.util.Date

/**
 * Acts as the presenter's view for both category/product loading and spec/SKU selection, and as
 * the click listener for the bottom bar and toolbar buttons.
 */
class GoodsListFragment : BaseMvpFragment<CategoryPresenter>(), View.OnClickListener, SkuSpecView {

    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var goodsAdapter: GoodsAdapter
    private lateinit var cartBadge: QBadgeView
    /**
     * Cached total of the cart, recomputed in refreshCartSummary and stored with a hung order.
     */
    private var orderAmount = 0.0

    /**
     * Created anew in showSpecList; showSkuDetail uses it, so a SKU result must only arrive after
     * a spec dialog has been shown.
     */
    private lateinit var chooseGoodSpecDialog: SpecSelectDialog
    /** 按规格选择的商品，添加到购物车时用来临时保存 **/
    private lateinit var multiSpecProduct: ProductInfo
    /**
     * Current product page; 1 means the list is replaced, higher values mean rows are appended.
     */
    private var pageNum = 1


    override fun getLayoutId() = R.layout.fragment_goods_list

    override fun initVars() {
        // The component injects mPresenter, so it must be built before the presenter's view is set
        // on the next line.
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    // 购物车中的商品
    private val cartProducts: MutableList<ProductInfo> = ArrayList()

    override fun initView() {
        // 初始化分类列表
        rvCategory.layoutManager = LinearLayoutManager(activity)
        categoryAdapter = CategoryAdapter()
        rvCategory.adapter = categoryAdapter
        // Clearing the search box makes the text watcher from initListener reload the first page
        // for the newly selected category.
        categoryAdapter.setOnItemClickListener { _, _, position ->
            categoryAdapter.setSelectedPosition(position)
            etSearch.setText("");
        }
        // 初始化商品列表
        rvGoods.layoutManager = LinearLayoutManager(activity)
        goodsAdapter = GoodsAdapter()
        goodsAdapter.setOnModifyProductListener(object : GoodsAdapter.OnModifyProductListener {
            override fun onModify(productInfo: ProductInfo) {
                // The cart is matched by skuId, so the same product with different SKUs can be
                // several cart entries. Example: cart empty and a row set to 2 adds that row's
                // object; later set to 0 removes it; set to 3 while present copies 3 onto the cart
                // entry.
                val selectedProduct = cartProducts.firstOrNull { it.skuId == productInfo.skuId }
                if (selectedProduct == null && productInfo.selectNum > 0) {
                    cartProducts.add(productInfo)
                } else if (productInfo.selectNum == 0) {
                    selectedProduct?.let {
                        cartProducts.remove(it)
                    }
                } else if (selectedProduct != null) {
                    selectedProduct.selectNum = productInfo.selectNum
                }

                refreshCartSummary()
            }
        })
        goodsAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Remembers the tapped product so the spec dialog and SKU lookups can refer to it
                // after the presenter answers.
                multiSpecProduct = goodsAdapter.getItem(position)!!
                mPresenter.loadSpecs(multiSpecProduct.productId)
            }
        })

        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {

                // Categories are only fetched again if none are loaded; the product list is then
                // reloaded by clearing the search text.
                if (categoryAdapter.itemCount == 0) {
                    mPresenter.loadCategories()
                }
                etSearch.setText("");
            }
        })
        goodsAdapter.setLoadMoreView(SimpleLoadMoreView())
        goodsAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The tag holds the size of the last loaded page: only a page of exactly 20 rows asks
            // for another page, any other size, including no load yet, ends load-more.
            if (rvGoods.tag == 20) {
                loadNextPage()
            } else {

                goodsAdapter.loadMoreEnd()
            }

        }, rvGoods)
        rvGoods.adapter = goodsAdapter
        goodsAdapter.setEmptyView(R.layout.layout_empty_for_goods, rvGoods)
        // The empty view offers a shortcut to add a new product.
        goodsAdapter.emptyView.btAddProduct.setOnClickAction {
            startActivity<AddProductActivity>()
        }
        cartBadge = QBadgeView(activity)
        btCheckOut.onClick(this)
        btHungOrder.onClick(this)
        ivScan.onClick(this)
        ivCart.onClick(this)
        // Shows a tip when the shared preference flag is set.
        if (SharedPrefs.getBoolean("KEY_IS_GRAY")) {
            tvGrayTip.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        mPresenter.loadCategories()
        EventBus.getDefault().register(this)
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text runs a keyword search from page 1; emptying the box falls
                // back to the selected category.
                if( s != null && s.isNotEmpty()){
                    searchProducts(s.toString())
                }
                if( s == null || s.isEmpty()){
                    loadProductsByCategory()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtils.getInstance().logScreenById(requireActivity(), "Scan_choosegoods")
    }

    override fun showCategoryList(categoryList: List<CategoryInfo>) {
        // Stops the refresh spinner started by a pull-to-refresh.
        refreshLayout.isRefreshing = false
        categoryAdapter.setNewData(categoryList)
        if (categoryList.isNotEmpty()) {
            loadProductsByCategory()
        } else {
            // With no categories there is nothing to query, so the product list is emptied.
            goodsAdapter.setNewData(null)
        }
    }

    override fun showProductList(productList: List<ProductInfo>) {
        // Read by the load-more listener to decide whether another page may exist.
        rvGoods.tag = productList.size
        refreshLayout.isRefreshing = false
        for (product in productList) {
            // Fresh rows from the server get the counts already in the cart, so a reloaded page
            // shows what has been selected.
            val selectedProduct = cartProducts.firstOrNull { product.skuId == it.skuId }
            selectedProduct?.let {
                product.selectNum = it.selectNum
            }
        }
        if (pageNum > 1) {
            goodsAdapter.loadMoreComplete()
            goodsAdapter.addData(productList)
        } else {
            goodsAdapter.setNewData(productList)

        }

    }

    override fun showSpecList(productSpecData: List<ProductSpecData>) {
        chooseGoodSpecDialog = SpecSelectDialog(
            requireContext(),
            multiSpecProduct,
            productSpecData,
            object : SelectionListener {
                override fun onSelectionChanged() {
                    // Each change of selected specs asks the presenter for the matching SKU, which
                    // comes back in showSkuDetail.
                    mPresenter.loadSku(
                        multiSpecProduct.productId,
                        chooseGoodSpecDialog.getSelectedSpecIds()
                    )
                }
            }).setSkuSelectListener(object : SpecSelectDialog.SkuSelectListener {
            override fun onSkuSelected(info: SkuInfo?) {
                info?.let {
                    // A count of 0 or a null SKU leaves the cart unchanged.
                    if(info.selectedNum>0) {
                        multiSpecProduct.buildSelfBySku(it)
                        val selectedProduct = cartProducts.firstOrNull { productInfo ->
                            productInfo.skuId == multiSpecProduct.skuId
                        }
                        if (selectedProduct == null) {
                            // A clone is added because multiSpecProduct is reused for the next
                            // spec selection. An existing entry instead grows: cart has 2 of the
                            // SKU, user picks 3, entry becomes 5.
                            cartProducts.add(multiSpecProduct.clone())
                        } else {
                            selectedProduct.selectNum = selectedProduct.selectNum + it.selectedNum
                        }
                        // 刷新数据
                        refreshCartSummary()
                    }}
            }
        })

        chooseGoodSpecDialog.show()
    }

    override fun showSkuDetail(skuInfo: SkuInfo) {
        chooseGoodSpecDialog.setSelectedSku(skuInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 217 carries the edited cart under "KEY_CART_LIST2". Every row takes its count
        // from the cart, so items no longer in the cart show 0.
        if (resultCode == ScanProductToCartActivity.REQUEST_SHOPPING_CART2) {
            // The returned list replaces the whole cart instead of being merged into it.
            cartProducts.clear()
            cartProducts.addAll(data?.getSerializableExtra("KEY_CART_LIST2") as List<ProductInfo>)
            refreshCartSummary()
            for (productInfo in goodsAdapter.data) {
                productInfo.selectNum = cartProducts.firstOrNull { it.skuId == productInfo.skuId }?.selectNum ?: 0
            }
            goodsAdapter.notifyDataSetChanged()

        }
    }

    private fun refreshCartSummary() {
        // Example: 2 items at storePrice 50 and 1 at 30 give a badge of 3 and an amount of 130.
        val totalCount = cartProducts.sumOf { it.selectNum }
        orderAmount = cartProducts.sumOf { it.selectNum * it.storePrice }
        tvOrderAmount.text = orderAmount.formatTwdRounded()
        // The badge is hidden when the cart has no units and otherwise restyled and rebound to the
        // cart icon on each refresh.
        if (totalCount <= 0) {
            cartBadge.setVisibility(View.GONE)
        } else {
            cartBadge.setVisibility(View.VISIBLE)
            cartBadge.setBadgeGravity(Gravity.END or Gravity.TOP)
            cartBadge.setGravityOffset(0f, -1F, true)
            cartBadge.setBadgeTextSize(13F, true)
            cartBadge.setBadgePadding(2F, true)
            cartBadge.stroke(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.common_white
                ), 1f, false
            )
            cartBadge.bindTarget(ivCart).setBadgeNumber(totalCount)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            btCheckOut.id -> {
                // Both checkout and hanging an order refuse an empty cart with a toast.
                if (cartProducts.size == 0) {
                    Toast.makeText(requireActivity(), getString(R.string.carts_is_null), Toast.LENGTH_SHORT).show()
                    return
                }
                AnalyticsUtils.getInstance().logEvent("Click_tobill")
                // The live cart list is passed to the confirm-order route.
                ARouter.getInstance().build("/orderCenter/confirmOrder")
                    .withObject("KEY_CART_LIST", cartProducts).navigation()
            }
            btHungOrder.id -> {
                if (cartProducts.size == 0) {
                    Toast.makeText(requireActivity(), getString(R.string.carts_is_null), Toast.LENGTH_SHORT).show()
                    return
                }
                SimpleDialog.Builder(requireContext(), SimpleDialog.DIALOG_TYPE_MESSAGE)
                    .setMessage(getString(R.string.sure_hung_order))
                    .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            // The order is only hung after the user confirms the dialog.
                            saveHungOrder3()
                        }

                    }).build().show()

            }
            ivCart.id -> {
                // Cart and scan screens both use request code 116; onActivityResult checks only
                // the result code, so either screen can return an edited cart.
                startActivityForResult<CartActivity>(
                    116,
                    "KEY_CART_LIST" to cartProducts
                )
            }
            ivScan.id -> {
                startActivityForResult<ScanProductToCartActivity>(
                    116,
                    "KEY_CART_LIST" to cartProducts
                )
            }
        }
    }

    private fun saveHungOrder3() {
        AnalyticsUtils.getInstance().logEvent("Click_pendorder")
        val hungOrderBean = HungOrderBean()
        // The hung order records the current time, the cart and the cached total, after which the
        // cart is emptied and HungOrderEvent is posted.
        hungOrderBean.createTime = DateUtils.formatDate(Date())
        hungOrderBean.goodList = cartProducts
        hungOrderBean.orderAmount = orderAmount
        RoomDbManager.INSTANCE.saveHungOrder(hungOrderBean)
        clearCart()
        EventBus.getDefault().post(HungOrderEvent())
        Toast.makeText(requireActivity(), getString(R.string.hung_order_success), Toast.LENGTH_SHORT)
            .show()
    }

    private fun searchProducts(s: String) {
        // A search always starts again from page 1 and sends no category.
        pageNum = 1
        mPresenter.loadProducts(
            ProductListReq(
                null,
                s,
                pageNum,
                "on"
            )
        )
    }

    /**
     * 加载当前选中分类下第一页的商品列表
     */
    private fun loadProductsByCategory() {
        pageNum = 1
        val catId = categoryAdapter.getSelectedId()
        // A null or empty selected id both query without a category.
        if (catId.isNullOrEmpty()) {
            // 未选择分类时不按分类查询
            mPresenter.loadProducts(
                ProductListReq(
                    null,
                    null,
                    pageNum,
                    "on"
                )
            )
        } else {
            // 此处categoryId为商品分类的ID，请求该分类下的商品
            mPresenter.loadProducts(
                ProductListReq(
                    catId,
                    null,
                    pageNum,
                    "on"
                )
            )
        }
    }

    /**
     * 加载下一页的数据
     */
    private fun loadNextPage() {
        // The page number is advanced before the request, so showProductList sees a value above 1
        // and appends.
        pageNum++

        val name = etSearch.text.toString()
        // Paging follows the current mode: a keyword search continues without a category,
        // otherwise the selected category is used.
        if(name.isNotEmpty()) {
            mPresenter.loadProducts(
                ProductListReq(
                    null,
                    name,
                    pageNum,
                    "on"
                )
            )
       }else {
            val catId = categoryAdapter.getSelectedId()
            if (catId.isNullOrEmpty()) {
                // Here the text is empty, so the request carries an empty keyword where the
                // first-page request sent null.
                mPresenter.loadProducts(
                    ProductListReq(
                        null,
                        name,
                        pageNum,
                        "on"
                    )
                )
            } else {
                // 此处categoryId为商品分类的ID，请求该分类下的商品
                mPresenter.loadProducts(
                    ProductListReq(
                        catId,
                        name,
                        pageNum,
                        "on"
                    )
                )
            }
        }
    }

    /**
     * Runs on the main thread once an order is finished and empties the cart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderFinishEvent(event: OrderFinishEvent) {
        clearCart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProductsNotifyEvent(event: ProductsNotifyEvent) {
        // After products change, the selection is reset and categories reload, which in turn
        // reloads page 1 of products.
        categoryAdapter.clearSelection()
        mPresenter.loadCategories()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHungOrderBean(bean: HungOrderBean) {
        // Restores a hung order into the cart, replacing whatever was there.
        cartProducts.clear()
        cartProducts.addAll(bean.goodList)
        refreshCartSummary()
        for (product in goodsAdapter.data) {
            // Every visible row is reset to 0 first, so rows not in the restored order lose their
            // old counts.
            product.selectNum = 0
            val selectedProduct = cartProducts.firstOrNull { productInfo ->
                product.skuId == productInfo.skuId
            }
            selectedProduct?.let {
                product.selectNum = it.selectNum
            }
        }

        goodsAdapter.notifyDataSetChanged()
    }

    private fun clearCart() {
        cartProducts.clear()
        cartBadge.setVisibility(View.GONE)
        // The amount label is reset to the bare currency text, and reloading page 1 drops the old
        // row counts from the list.
        tvOrderAmount.text = getString(R.string.money_unit1)
        loadProductsByCategory()
    }

    override fun onDestroy() {
        // Pairs with the register call in initListener so the fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
