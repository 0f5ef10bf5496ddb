/*
 * Collects the fields sent when adding a product. Its two secondary constructors fill the same
 * object for the two product kinds. The ordinary one sets brand, category, code, unit, cost and
 * store prices, stock, spec, rate and rate type. The temporary one sets only name, store price,
 * stock, spec, rate and rate type. Any field a constructor skips keeps its empty-string, zero or
 * null default.
 */
package com.braranor.goodscenter.data.protocol

/**
 * 添加商品 普通或临时 请求参数
 */
class AddProductReq() {
    /**
     * Both secondary constructors leave this null, so only direct assignment gives it a value.
     */
    var id: Int? = null

    var exchangeFlag = 0 //同上积分抵扣

    var integralDeductionFlag = 0 //积分抵扣 0关闭 1开启
    var specFlag = 0 //同上规格
    var umeIntegralFlag = 0 //同上积分
    var brandId: String = "" //品牌ID
    var categoryName: String = "" //品类名
    var costPrice: String = ""  //成本价
    var integralDeductionValue = "" // 积分抵扣 元
    var umeIntegralValue = "" //同上积分
    var integral: String = ""
    var storeMemberPrice: String = "" //普通会员价
    var productCode: String = "" //编码
    var productId: String = "" //商品ID
    var goodsLogo: String = "" //商品Logo
    var productName: String = ""  //商品名称
    var productRate: String = "" //商品税率
    var productType: String = ""  //normal temp
    var storePrice: String = "" //门店价  临时规格 也依赖这个价格
    var stockNum: String = ""  //库存
    var unitId: String = "" //单位
    /**
     * Neither constructor changes this default, so it stays "on" unless assigned afterwards.
     */
    var syncToWebsite: String = "on" // 同步网站
    var rateType: String = ""  //   品类税率类型
    var categoryId: Int = 0 //品类id

    // "specDesc": "256G-6G-灰色" 最后跟的是颜色
    var specDesc: String? = null

    /**
     * 普通添加
     */
    constructor(
        brandId: String,
        categoryId: Int,
        productCode: String,
        productName: String,
        unitId: String,
        costPrice: String,
        storePrice: String,
        stockNum: String,
        specDesc: String?,
        productRate: String,
        rateType: String
    ) : this() {
        this.productName = productName
        this.categoryId = categoryId
        this.productCode = productCode
        this.unitId = unitId
        this.brandId = brandId
        this.costPrice = costPrice
        this.storePrice = storePrice
        this.stockNum = stockNum
        this.specDesc = specDesc
        this.productRate = productRate
        // The kind is fixed here rather than passed in, and the temporary constructor below sets
        // "temp" instead.
        productType = "normal"
        this.rateType = rateType
    }

    /**
     * 临时商品
     */
    constructor(
        productName: String,
        storePrice: String,
        specDesc: String?,
        productRate: String,
        stockNum: String,
        rateType: String
    ) : this() {
        this.productName = productName
        this.storePrice = storePrice
        this.stockNum = stockNum
        this.specDesc = specDesc
        this.productRate = productRate
        productType = "temp"
        this.rateType = rateType
    }

}
