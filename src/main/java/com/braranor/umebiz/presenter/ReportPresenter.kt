/*
 * Loads report data behind ReportView. Each method runs the base network gate, calls one
 * BizApiService endpoint through the lifecycle-aware execute helper with lifecycleProvider, and
 * forwards the result to one view callback. retailService is the only shared state and must be
 * assigned before the first call. List results are copied with toMutableList before reaching the
 * view, while object results pass straight through. exportData picks one of four endpoints from an
 * integer, and sendEmail builds its request body here instead of taking one from the caller.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.AbnormalData
import com.braranor.baselibrary.data.protocol.AllGoodsListBean
import com.braranor.baselibrary.data.protocol.CashoutData
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.ChannelItem
import com.braranor.baselibrary.data.protocol.DishData
import com.braranor.baselibrary.data.protocol.FoodAttr
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.StockBean
import com.braranor.baselibrary.data.protocol.SummaryDetail
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.bean.OpenCashBoxListResponse
import com.braranor.umebiz.data.protocol.ExportDataReq
import com.braranor.umebiz.data.protocol.InvoiceReportVo
import com.braranor.umebiz.data.protocol.SendEmailRequest
import com.braranor.umebiz.data.protocol.UserBean
import com.braranor.umebiz.view.ReportView
import com.braranor.umebiz.service.BizApiService

class ReportPresenter : BasePresenter<ReportView>() {

    /**
     * lateinit with no assignment in this class, so it has to be set externally first. Any method
     * called before that throws UninitializedPropertyAccessException.
     */
    lateinit var retailService: BizApiService

    fun loadSummary() {
        // A false gate result returns at once. No request starts, and no view callback fires.
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // This call takes no time range. loadSummaryDetail sends a ranged request, and both
        // deliver to the same showSummary callback.
        retailService.getSummary().executeWithLifecycle(
            object : BaseSubscriber<SummaryDetail>(view) {
                override fun onNext(t: SummaryDetail) {
                    super.onNext(t)
                    view.showSummary(t)
                }
            },
            lifecycleProvider
        )
    }

    /**
     * 营业总览
     */
    fun loadSummaryDetail(beginTime: String, endTime: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // Both times are passed to the service unchanged as strings. No format or ordering check
        // happens here.
        retailService.getSummaryDetail(beginTime, endTime).executeWithLifecycle(
            object : BaseSubscriber<SummaryDetail>(view) {
                override fun onNext(t: SummaryDetail) {
                    super.onNext(t)
                    view.showSummary(t)
                }
            },
            lifecycleProvider
        )
    }

    /**
     * 收款统计
     */
    fun loadCashout(beginTime: String, endTime: String, payWay: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // payWay is forwarded unchanged alongside the range.
        retailService.getCashoutData(beginTime, endTime, payWay).executeWithLifecycle(
            object : BaseSubscriber<CashoutData>(view) {
                override fun onNext(t: CashoutData) {
                    super.onNext(t)
                    view.showCashout(t)
                }
            },
            lifecycleProvider
        )
    }

    /**
     * 营业渠道
     */
    fun loadChannels() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.getChannels().executeWithLifecycle(
            object : BaseSubscriber<List<ChannelItem>>(view) {
                override fun onNext(t: List<ChannelItem>) {
                    super.onNext(t)
                    // The view receives a fresh mutable copy of the channel list, not the
                    // subscriber's list.
                    view.showChannels(t.toMutableList())
                }
            },
            lifecycleProvider
        )
    }

    /**
     * 加载所有的分类
     */
    fun loadCategories() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.getCategoryList().executeWithLifecycle(
            object : BaseSubscriber<List<CategoryBean>>(view) {
                override fun onNext(t: List<CategoryBean>) {
                    super.onNext(t)
                    // Copied with toMutableList, so the view may add or remove entries without
                    // touching the received list.
                    view.showCategories(t.toMutableList())
                }
            },
            lifecycleProvider
        )
    }

    /**
     * 菜品
     */
    fun loadDishes(beginTime: String?, endTime: String?, key: String?) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // All three arguments are nullable and passed straight through, so a null argument reaches
        // getDish as null.
        retailService.getDish(beginTime, endTime, key).executeWithLifecycle(
            object : BaseSubscriber<DishData>(view) {
                override fun onNext(t: DishData) {
                    super.onNext(t)
                    view.showDish(t)
                }
            }, lifecycleProvider
        )
    }

    /**
     * 异常数据
     */
    fun loadAbnormalData(beginTime: String?, endTime: String?, type: Int?, staffId: String?, key: String?) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // All five filters are nullable and forwarded unchanged. type is an Int? here, while
        // loadCashBoxList takes a non-null Int type.
        retailService.getAbnormalData(beginTime, endTime, type, staffId, key).executeWithLifecycle(
            object: BaseSubscriber<AbnormalData>(view){
                override fun onNext(t: AbnormalData) {
                    super.onNext(t)
                    view.showAbnormalData(t)
                }
            }, lifecycleProvider)
    }

    /**
     * 库存
     */
    fun loadStocks(taskId: String?, type: String?, key: String?) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.getStockList(taskId, type, key).executeWithLifecycle(
            object : BaseSubscriber<List<StockBean>>(view) {
                override fun onNext(t: List<StockBean>) {
                    super.onNext(t)
                    // The stock list reaches showStocks as a mutable copy.
                    view.showStocks(t.toMutableList())
                }
            }, lifecycleProvider)
    }

    /**
     * 加载商品列表
     */
    fun loadAllGoods() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getAllGoods().executeWithLifecycle(
            object : BaseSubscriber<AllGoodsListBean>(view) {
                override fun onNext(t: AllGoodsListBean) {
                    super.onNext(t)
                    // AllGoodsListBean is handed over whole, without copying, unlike the
                    // list-typed results.
                    view.showAllGoods(t)
                }
            }, lifecycleProvider)
    }

    fun loadUsers(status: Boolean) {
        if(!checkNetworkAndHideLoading()) {
            return
        }
        // status is forwarded as the only filter. The returned list is copied before reaching
        // showUsers.
        retailService.getUsersByStatus(status).executeWithLifecycle(
            object : BaseSubscriber<List<UserBean>>(view) {
                override fun onNext(t: List<UserBean>) {
                    super.onNext(t)
                    view.showUsers(t.toMutableList())
                }
            }, lifecycleProvider)
    }

    /**
     * 加载发票报告
     */
    fun loadInvoiceReport(beginTime: String?, endTime: String?) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // Nullable range bounds are passed through unchanged. The result object goes straight to
        // showInvoiceReport.
        retailService.getInvoiceReport(beginTime, endTime).executeWithLifecycle(
            object : BaseSubscriber<InvoiceReportVo>(view) {
                override fun onNext(t: InvoiceReportVo) {
                    super.onNext(t)
                    view.showInvoiceReport(t)
                }
            }, lifecycleProvider)
    }

    /**
     * 加载开钱箱
     */
    fun loadCashBoxList(staffId: String?, type: Int, beginTime: String?, endTime: String?) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The arguments go to the service in the same order they arrive: staffId, type, beginTime,
        // endTime.
        retailService.getOpenCashBoxList(staffId, type, beginTime, endTime).executeWithLifecycle(
            object : BaseSubscriber<OpenCashBoxListResponse>(view) {
                override fun onNext(t: OpenCashBoxListResponse) {
                    super.onNext(t)
                    view.showCashBoxList(t)
                }
            }, lifecycleProvider)
    }

    /**
     * 导出数据
     */
    fun exportData(startTime: String, endTime: String, type: Int) {
        // The gate runs before the type switch, so it runs even for a type that matches no branch.
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // type chooses the endpoint: 0 calls getExportData, 1 getExportDataByRange, 2
        // getExportDataByDate, and 3 getExportDataByType. All four use the same two times and end
        // in showExport. Any other value, for example 4, matches no branch, so no request starts
        // and the view receives nothing.
        when(type) {
            0 -> {
                retailService.getExportData(startTime, endTime).executeWithLifecycle(
                    object: BaseSubscriber<ExportDataReq>(view) {
                        override fun onNext(t: ExportDataReq) {
                            super.onNext(t)
                            view.showExport(t)
                        }
                    }, lifecycleProvider)
            }
            1 -> {
                retailService.getExportDataByRange(startTime, endTime).executeWithLifecycle(
                    object: BaseSubscriber<ExportDataReq>(view) {
                        override fun onNext(t: ExportDataReq) {
                            super.onNext(t)
                            view.showExport(t)
                        }
                    }, lifecycleProvider)
            }
            2 -> {
                retailService.getExportDataByDate(startTime, endTime).executeWithLifecycle(
                    object: BaseSubscriber<ExportDataReq>(view) {
                        override fun onNext(t: ExportDataReq) {
                            super.onNext(t)
                            view.showExport(t)
                        }
                    }, lifecycleProvider)
            }
            3 -> {
                retailService.getExportDataByType(startTime, endTime).executeWithLifecycle(
                    object: BaseSubscriber<ExportDataReq>(view) {
                        override fun onNext(t: ExportDataReq) {
                            super.onNext(t)
                            view.showExport(t)
                        }
                    }, lifecycleProvider)
            }
        }

    }

    /**
     * 发送数据
     */
    fun sendEmail(data: String, mail: String?) {
        if(!checkNetworkAndHideLoading()) {
            return
        }
        // The request is built here. The caller's data string becomes fileKey, and mail becomes
        // emailAddress, including when mail is null.
        val request = SendEmailRequest()
        request.fileKey = data
        request.emailAddress = mail
        retailService.sendEmail(request).executeWithLifecycle(
            object: BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    view.showReportError(t)
                }
            }, lifecycleProvider)
    }

    fun loadFoodAttrs(beginTime: String, endTime: String, type: Int) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The wrapped ListData is passed to showFoodAttrs as it is, without a copy.
        retailService.getFoodAttrs(beginTime, endTime, type).executeWithLifecycle(
            object: BaseSubscriber<ListData<FoodAttr>>(view) {
                override fun onNext(t: ListData<FoodAttr>) {
                    super.onNext(t)
                    view.showFoodAttrs(t)
                }
            }, lifecycleProvider)
    }

}
