/*
 * A mutable, serializable product record that holds catalog, price, tax, stock and point-related
 * fields. The no-argument constructor leaves every field at its default. The two other
 * constructors build a "custom" product with quantity 1, a 0.05 rate and a temId from
 * InvoiceUtils. buildSelfBySku then overwrites selected fields from a SkuInfo on an existing
 * instance, and clone gives a field-by-field shallow copy.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.utils.InvoiceUtils
import java.io.Serializable

/**
 * 商品类
 */
class ProductInfo : Serializable,Cloneable {


    var brandId = ""//品牌ID
    var brandName = ""//品牌名称
    var categoryId = 0  //类目ID
    var categoryName = ""   //类目名称
    var exchangeFlag = 1   //允许积分兑换
    var integral = 1    //产生积分数

    var goodsLogo: String? = null   //商品头像图片地址
    var id = 0  //全局Id
    var integralDeductionFlag = 0   //支持积分抵现

    var integralDeductionValue = 0.0   //积分抵扣金额

    var isNewAdded: Boolean = false   //是否为新增的产品
    var isSelected = false
    var name = ""   //sku规格的商品名称
    var productCode = ""    //产品编码
    var productId = ""   //商品编码
    var productName = ""   //商品名称
    var productRate: Double = 0.0  //商品进项税率
    var productType = ""  //商品类型(custom:快速收银通道商品)
    var rateType = ""   //进项税类型 TX / TN
    var rateTypeDesc = ""   //进项税类型描述
    var selectNum = 0
    var skuId = ""
    var skuName: String = ""    //sku商品名称
    var specDesc: String = ""  //规格描述
    var specsIds: String = ""  //商品规格ID
    var stockNum: Int = 0   //库存（总库存）
    var storeMemberPrice = 0.0   //门店会员价
    var storePrice = 0.0    //门店价格
    var storeStockNum = 0    //门店库存
    var temId = ""
    var umeIntegralFlag  = 0    //是否支持ume积分扣减金额

    var umeIntegralValue = 0  //ume积分数
    var unitId: String = ""     //单品商品单位id
    var unitName: String = ""   //单品商品单位名称
    var specFlag: Int = 0       //是否拥有规格标识
    var costPrice = ""     //成本价
    var goodsImg: String? = null        //商品图片
    var barCode = ""
    var goodsId = ""
    var goodsStatus = "on"        // 产品状态

    constructor() : super()

    //空标准产品 类
    constructor(storePrice: Double) {
        productName = "快速收銀商品"
        rateType = "TX"
        productRate = 0.05
        selectNum = 1
        this.storePrice = storePrice
        productType = "custom"
        temId = InvoiceUtils.createTimeSuffix8()
    }

    constructor(productName: String, isTx: Boolean, storePrice: Double) {
        this.productName = productName
        // isTx false gives "TN", but productRate stays 0.05 either way.
        rateType = if (isTx) "TX" else "TN"
        productRate = 0.05
        selectNum = 1
        this.storePrice = storePrice
        productType = "custom"
        temId = InvoiceUtils.createTimeSuffix8()
    }

    /**
     * Only the assigned fields change, so productName, rateType, unitId and the others keep their
     * earlier values. The SKU's barCode goes into productCode, not into this class's barCode
     * field.
     */
    fun buildSelfBySku(skuInfo: SkuInfo) {
        productCode = skuInfo.barCode
        costPrice = skuInfo.costPrice
        goodsLogo = skuInfo.goodsLogo
        productId = skuInfo.productId
        skuId = skuInfo.skuId
        stockNum = skuInfo.stockNum
        storeMemberPrice = skuInfo.storeMemberPrice
        storePrice = skuInfo.storePrice
        storeStockNum = skuInfo.storeStockNum
        storePrice = skuInfo.storePrice
        // Taken from SkuInfo.selectedNum, which replaces any quantity already chosen here.
        selectNum = skuInfo.selectedNum
        skuName = skuInfo.skuName
        specsIds = skuInfo.specsIds
    }

    /**
     * Object.clone works here only because the class implements Cloneable. The copy shares
     * references, which is harmless for these String and primitive fields.
     */
    public override fun clone(): ProductInfo {
        return super.clone() as ProductInfo
    }
}
