package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.goodscenter.R
import com.braranor.goodscenter.component.ProductDetailView
import com.braranor.goodscenter.data.protocol.AddProductReq
import com.braranor.goodscenter.data.protocol.CategoryReq
import com.braranor.goodscenter.service.GoodsService
import javax.inject.Inject
import okhttp3.MultipartBody

/**
 * Presenter for editing one product. Every request needs goodsService injected first, or the
 * lateinit read throws.
 */
class ProductEditPresenter: BasePresenter<ProductDetailView>() {

    @Inject
    lateinit var goodsService: GoodsService

    /**
     * 上传文件
     * @param ufile : MultipartBody.Part
     */
    fun uploadImage(ufile: MultipartBody.Part) {
        // The request is sent only when this check returns true; otherwise nothing reaches the
        // service and no view callback runs.
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The subscription is bound to getLifecycleProvider(), and the string returned by the
        // upload is handed to showProductName.
        executeWithLifecycle(goodsService.uploadFile(ufile),
            object : BaseSubscriber<String>(getView()) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    getView().showProductName(t)
                }
            }, getLifecycleProvider())
    }

    /**
     * 添加商品
     * @param addProductReq : AddProductReq
     */
    fun addProduct(addProductReq: AddProductReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        executeWithLifecycle(goodsService.addProduct(addProductReq),
            object : BaseSubscriber<Boolean>(getView()) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    // This runs whether the returned Boolean is true or false; the value is not
                    // inspected.
                    getView().hideLoading2()
                }
            }, getLifecycleProvider())
    }

    /**
     * 删除商品
     * @param id : String
     */
    fun deleteProduct(id: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        executeWithLifecycle(goodsService.getCategory(id),
            object : BaseSubscriber<CategoryReq>(getView()) {
                override fun onNext(t: CategoryReq) {
                    super.onNext(t)
                    // The message is looked up from the application context when the result
                    // arrives, not when the call starts.
                    getView().showProductImage(BaseApplication.context.getString(R.string.delete_success))
                }
            }, getLifecycleProvider())
    }

    /**
     * 修改商品
     * @param id : String
     * @param addProductReq : AddProductReq
     */
    fun updateProduct(id: String, addProductReq: AddProductReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        executeWithLifecycle(goodsService.updateProduct(id, addProductReq),
            object : BaseSubscriber<CategoryReq>(getView()) {
                override fun onNext(t: CategoryReq) {
                    super.onNext(t)
                    getView().showProductImage(BaseApplication.context.getString(R.string.modify_success))
                }
            }, getLifecycleProvider())
    }
}
