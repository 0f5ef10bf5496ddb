/*
 * Serves a FoodTimeMenuListView with categories and meal-period menus, a product lookup, an image
 * upload, and package add and delete requests, all sent through BizApiService. Every method first
 * checks checkNetworkAndHideLoading and returns silently on false. Otherwise it subscribes through
 * the aliased execute extension with lifecycleProvider and, after super.onNext, passes the String
 * or list reply to exactly one view callback. No state is shared between methods beyond the
 * injected service.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.data.protocol.PackageRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.FoodTimeMenuListView
import javax.inject.Inject
import okhttp3.MultipartBody

class ProductPresenter : BasePresenter<FoodTimeMenuListView>() {

    /**
     * Set by injection; reading this lateinit property before injection throws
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
     * 查找商品
     */
    fun searchProduct(s: String?) {
        if (!checkNetworkAndHideLoading()) return

        // s must be non-null once the network check passes, because !! then throws
        // NullPointerException before any request is made; when the check fails, the method
        // returns earlier and a null s never reaches this line.
        retailService.queryStatus(s!!).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showTitle(t)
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
                view.showMessage(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 创建
     */
    fun createPackage(request: PackageRequest) {
        if (!checkNetworkAndHideLoading()) return

        // Uses addPackage, whereas PackagePresenter.createPackage calls enablePackage; the reply
        // here goes to showHint.
        retailService.addPackage(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showHint(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 删除
     */
    fun updatePackage(request: PackageRequest) {
        if (!checkNetworkAndHideLoading()) return

        // The request is sent to deletePackage, and the reply is reported through showError.
        retailService.deletePackage(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showError(t)
            }
        }, lifecycleProvider)
    }
}
