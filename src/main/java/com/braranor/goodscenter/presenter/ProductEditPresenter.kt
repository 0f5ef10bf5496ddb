/*
 * Sends product edits for a ProductDetailView to the injected GoodsService: image upload, product
 * add, delete and update. Each method returns early when checkNetworkAndHideLoading() is false.
 * Otherwise it subscribes with a lifecycle-bound BaseSubscriber and reacts only in onNext. Delete
 * and update report success as a localized string resource passed to showProductImage rather than
 * using the CategoryReq they receive.
 */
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

class ProductEditPresenter: BasePresenter<ProductDetailView>() {

    @Inject
    lateinit var goodsService: GoodsService

    /**
     * 上传文件
     * @param ufile : MultipartBody.Part
     */
    fun uploadImage(ufile: MultipartBody.Part) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The subscription is bound to lifecycleProvider, and the string returned by the
        // upload is handed to showProductName.
        goodsService.uploadFile(ufile).executeWithLifecycle(
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    view.showProductName(t)
                }
            }, lifecycleProvider)
    }

    /**
     * 添加商品
     * @param addProductReq : AddProductReq
     */
    fun addProduct(addProductReq: AddProductReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // A successful add only calls hideLoading2; the Boolean result is not inspected, so true
        // and false are handled alike.
        goodsService.addProduct(addProductReq).executeWithLifecycle(
            object : BaseSubscriber<Boolean>(view) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    view.hideLoading2()
                }
            }, lifecycleProvider)
    }

    /**
     * 删除商品
     * @param id : String
     */
    fun deleteProduct(id: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // Deletion is requested through getCategory(id); any CategoryReq it emits is ignored and
        // the view just receives the delete_success text.
        goodsService.getCategory(id).executeWithLifecycle(
            object : BaseSubscriber<CategoryReq>(view) {
                override fun onNext(t: CategoryReq) {
                    super.onNext(t)
                    view.showProductImage(BaseApplication.context.getString(R.string.delete_success))
                }
            }, lifecycleProvider)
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
        // Any emitted CategoryReq counts as success; its content is ignored and the modify_success
        // text is shown.
        goodsService.updateProduct(id, addProductReq).executeWithLifecycle(
            object : BaseSubscriber<CategoryReq>(view) {
                override fun onNext(t: CategoryReq) {
                    super.onNext(t)
                    view.showProductImage(BaseApplication.context.getString(R.string.modify_success))
                }
            }, lifecycleProvider)
    }
}
