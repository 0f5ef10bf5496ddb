/*
 * Backs a FoodTimeMenuView for editing packages: it reads categories and meal-period menus,
 * fetches one product, updates or creates a package, and uploads an image, all through
 * BizApiService. Each method gates on checkNetworkAndHideLoading, subscribes through the base
 * library's execute extension with lifecycleProvider, and routes the result to a single view
 * callback after super.onNext. The presenter keeps no state of its own besides the injected
 * service, so nothing here enforces an order between these calls.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.data.protocol.PackageRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.FoodTimeMenuView
import javax.inject.Inject
import okhttp3.MultipartBody

class PackagePresenter : BasePresenter<FoodTimeMenuView>() {

    /**
     * Must be injected before the first call; until then any method throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var retailService: BizApiService

    /**
     * 读取商品分类
     */
    fun loadCategories() {
        if (!checkNetworkAndHideLoading()) return

        retailService.getCategories().executeWithLifecycle(object : BaseSubscriber<List<CategoryBean>>(view) {
            override fun onNext(t: List<CategoryBean>) {
                super.onNext(t)
                view.showCategories(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 读取餐段菜单
     */
    fun loadFoodTimeMenus() {
        if (!checkNetworkAndHideLoading()) return

        retailService.getFoodTimeMenus().executeWithLifecycle(object : BaseSubscriber<List<FoodTimeMenuBean>>(view) {
            override fun onNext(t: List<FoodTimeMenuBean>) {
                super.onNext(t)
                view.showFoodTimeMenus(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 读取商品
     */
    fun loadProduct(productId: String) {
        if (!checkNetworkAndHideLoading()) return

        // productId is sent unchanged to submitByCode, and the String reply goes to
        // view.loadProduct.
        retailService.submitByCode(productId).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.loadProduct(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 更新
     */
    fun updatePackage(productId:String,request: PackageRequest) {
        if (!checkNetworkAndHideLoading()) return

        // productId and request travel together in one updatePackage call, and the reply is shown
        // through showMessage.
        retailService.updatePackage(productId,request).executeWithLifecycle(object :
            BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showMessage(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 创建
     */
    fun createPackage(request: PackageRequest) {
        if (!checkNetworkAndHideLoading()) return

        // Creation goes through enablePackage, and its reply reaches the view through showHint
        // rather than showMessage.
        retailService.enablePackage(request).executeWithLifecycle(object :
            BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showHint(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 上传图片
     */
    fun uploadImage(ufile: MultipartBody.Part) {
        if (!checkNetworkAndHideLoading()) return

        retailService.uploadFile(ufile).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // A successful upload's String reply is handed to the view's showError callback.
                view.showError(t)
            }
        }, lifecycleProvider)
    }
}
