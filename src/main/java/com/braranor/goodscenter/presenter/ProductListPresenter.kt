/*
 * Backs a ProductListView with category and product loading plus product upload, add, update and
 * delete, all through the injected GoodsService. Two gates are used: loadProducts and loadProduct
 * call showLoading(), while loadCategories and every write call checkNetworkAndHideLoading().
 * Either gate returning false ends the method before a request. Each request is bound to
 * lifecycleProvider and overrides only onNext, forwarding to one view method. Update and delete
 * ignore the returned CategoryReq and show a localized success text through showSearchHint.
 */
package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.goodscenter.R
import com.braranor.goodscenter.component.ProductListView
import com.braranor.goodscenter.data.protocol.AddProductReq
import com.braranor.goodscenter.data.protocol.CategoryReq
import com.braranor.goodscenter.service.GoodsService
import javax.inject.Inject
import okhttp3.MultipartBody

class ProductListPresenter: BasePresenter<ProductListView>() {

    @Inject
    lateinit var goodsService: GoodsService

    /**
     * 加载商品列表的分类
     */
    fun loadCategories() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The categories arrive as a List<CategoryInfo> that is handed to showCategories
        // unchanged.
        goodsService.getCategories().executeWithLifecycle(
            object : BaseSubscriber<List<CategoryInfo>>(view) {
                override fun onNext(t: List<CategoryInfo>) {
                    super.onNext(t)
                    view.showCategories(t)
                }
            }, lifecycleProvider)
    }

    /**
     * 加载商品列表
     * @param productListReq : productListReq
     */
    fun loadProducts(productListReq: ProductListReq) {
        if (!showLoading()) {
            return
        }
        goodsService.getProductList(productListReq).executeWithLifecycle(
            object : BaseSubscriber<List<ProductInfo>>(view) {
                override fun onNext(t: List<ProductInfo>) {
                    super.onNext(t)
                    // The whole list is passed on, so an empty list reaches showProducts as is.
                    view.showProducts(t)
                }
            }, lifecycleProvider)
    }

    /**
     *根据商品列表项获取商品详情
      * @param id : String
     */
    fun loadProduct(id:String) {
        if (!showLoading()) {
            return
        }
        // Loads one product by id; the ProductInfo goes to showProduct, separate from the list
        // shown by showProducts.
        goodsService.getProduct(id).executeWithLifecycle(
            object : BaseSubscriber<ProductInfo>(view) {
                override fun onNext(t: ProductInfo) {
                    super.onNext(t)
                    view.showProduct(t)
                }
            }, lifecycleProvider)
    }

    /**
     *图片文件上传
      * @param ufile : MultipartBody.Part
     */
    fun uploadImage(ufile:MultipartBody.Part) {
        if (!checkNetworkAndHideLoading()){
            return
        }
        goodsService.uploadFile(ufile).executeWithLifecycle(
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    // The upload's String result is shown as a message, whereas
                    // ProductEditPresenter passes the same result to showProductName.
                    view.showMessage(t)
                }
            }, lifecycleProvider)
    }

    /**
     *添加商品
      * @param addProductReq : AddProductReq
     */
    fun addProduct(addProductReq : AddProductReq) {
        if (!checkNetworkAndHideLoading()) {
          return
        }
        goodsService.addProduct(addProductReq).executeWithLifecycle(
            object : BaseSubscriber<Boolean>(view) {
                // Each emitted result leads to showEmpty, whether true or false, because the
                // Boolean is not checked.
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    view.showEmpty()
                }
            }, lifecycleProvider)
    }

    /**
     * 修改商品
     * @param id : String
     * @param addProductReq : AddProductReq
     */
    fun updateProduct(id:String, addProductReq : AddProductReq) {
        if (!checkNetworkAndHideLoading()) {
           return
        }
        // This is the same request as ProductEditPresenter.updateProduct; only the view callback
        // differs.
        goodsService.updateProduct(id,addProductReq).executeWithLifecycle(
            object : BaseSubscriber<CategoryReq>(view) {
                override fun onNext(t: CategoryReq) {
                    super.onNext(t)
                    view.showSearchHint(BaseApplication.context.getString(R.string.modify_success))
                }
            }, lifecycleProvider)
    }

    /**
     * 删除商品
     * @param id : String
     */
    fun deleteProduct(id:String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // Deletion goes through getCategory(id), and any CategoryReq it emits is discarded in
        // favor of the delete_success text.
        goodsService.getCategory(id).executeWithLifecycle(
            object : BaseSubscriber<CategoryReq>(view) {
                override fun onNext(t: CategoryReq) {
                    super.onNext(t)
                    view.showSearchHint(BaseApplication.context.getString(R.string.delete_success))
                }
            }, lifecycleProvider)
    }
}
