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

/**
 * Presenter for the product list screen. It also covers single-product load, image upload, add,
 * update and delete.
 */
class ProductListPresenter: BasePresenter<ProductListView>() {

    @Inject
    lateinit var goodsService: GoodsService

    /**
     * 加载商品列表的分类
     */
    fun loadCategories() {
        // A false result from the check returns before any request, so the view receives no
        // callback.
        if (!checkNetworkAndHideLoading()) {
            return
        }
        executeWithLifecycle(goodsService.getCategories(),
            object : BaseSubscriber<List<CategoryInfo>>(getView()) {
                override fun onNext(t: List<CategoryInfo>) {
                    super.onNext(t)
                    getView().showCategories(t)
                }
            }, getLifecycleProvider())
    }

    /**
     * 加载商品列表
     * @param productListReq : productListReq
     */
    fun loadProducts(productListReq: ProductListReq) {
        // Listing uses showLoading() as its gate, the same as loadProduct below.
        if (!showLoading()) {
            return
        }
        executeWithLifecycle(goodsService.getProductList(productListReq),
            object : BaseSubscriber<List<ProductInfo>>(getView()) {
                override fun onNext(t: List<ProductInfo>) {
                    super.onNext(t)
                    // An empty list is forwarded as is; no empty check is made here.
                    getView().showProducts(t)
                }
            }, getLifecycleProvider())
    }

    /**
     *根据商品列表项获取商品详情
      * @param id : String
     */
    fun loadProduct(id:String) {
        if (!showLoading()) {
            return
        }
        executeWithLifecycle(goodsService.getProduct(id),
            object : BaseSubscriber<ProductInfo>(getView()) {
                override fun onNext(t: ProductInfo) {
                    super.onNext(t)
                    getView().showProduct(t)
                }
            }, getLifecycleProvider())
    }

    /**
     *图片文件上传
      * @param ufile : MultipartBody.Part
     */
    fun uploadImage(ufile:MultipartBody.Part) {
        if (!checkNetworkAndHideLoading()){
            return
        }
        executeWithLifecycle(goodsService.uploadFile(ufile),
            object : BaseSubscriber<String>(getView()) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    // The string returned by uploadFile goes straight to showMessage.
                    getView().showMessage(t)
                }
            }, getLifecycleProvider())
    }

    /**
     *添加商品
      * @param addProductReq : AddProductReq
     */
    fun addProduct(addProductReq : AddProductReq) {
        if (!checkNetworkAndHideLoading()) {
          return
        }
        executeWithLifecycle(goodsService.addProduct(addProductReq),
            object : BaseSubscriber<Boolean>(getView()) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    // showEmpty is called whether the returned Boolean is true or false.
                    getView().showEmpty()
                }
            }, getLifecycleProvider())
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
        executeWithLifecycle(goodsService.updateProduct(id,addProductReq),
            object : BaseSubscriber<CategoryReq>(getView()) {
                override fun onNext(t: CategoryReq) {
                    super.onNext(t)
                    // The text is looked up from the application context when the result arrives;
                    // the CategoryReq itself is not used.
                    getView().showSearchHint(BaseApplication.context.getString(R.string.modify_success))
                }
            }, getLifecycleProvider())
    }

    /**
     * 删除商品
     * @param id : String
     */
    fun deleteProduct(id:String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The id is passed through unchanged; on success only a fixed message reaches the view.
        executeWithLifecycle(goodsService.getCategory(id),
            object : BaseSubscriber<CategoryReq>(getView()) {
                override fun onNext(t: CategoryReq) {
                    super.onNext(t)
                    getView().showSearchHint(BaseApplication.context.getString(R.string.delete_success))
                }
            }, getLifecycleProvider())
    }
}
