package com.braranor.baselibrary.data.protocol

/**
 * @description 组合商品
 */

class PackageRequest {
    /**	商品id	*/
    var productId: String? = null
    /**	商品名称	*/
    var productName: String? = null
    /**	商品零售价	*/
    var productPrice: String? = null
    /**	商品类型及包装明细	*/
    var productPackages: List<PackageItemBean>? = null
    /**	所属类别Id	*/
    var categoryId: String? = null
    /**	所属类别名称*/
    var categoryName: String? = null
    /**	流动售卖价格单元集合	*/
    var flowProductList: List<FlowPrintBean>? = null
    /**	口味/分量类别明细	*/
    var tasteCategoryList: List<FormatTypeBean>? = null
    /**	商品状态 0:待推送 1:已上架 2:已下架 3:待上架	*/
    var productStatus: Int? = null
    /**	商品描述	*/
    var productDesc: String? = null
    /**	是否显示在餐饮APP 0不显示 1显示	*/
    var isShowInApp: String? = null
    /**
     * 单位
     */
    var productUnit:String?=null
    /**是否显示买赠*/
    var isDiscount:Int?=null
    /**是否显示分量上限和库存管理*/
    var isShowStock:Int?=null
    /**	库存量	*/
    var stockNum: Int? = null
    /**是否更新价格(价目表):默认为0：不更新，则如果有此商品则不更新此商品的价格，如果此商品不存在则新增，如果是1则更新（也就是覆盖导入）*/
    var isUpdatePrice: Int? = null
    /**	开启库存管理 0：关,1:开	*/
    var isOpenStockManager: Int? = null
    /**	零库存是否停售	*/
    var isZeroStockStopSell: Int? = null
    /**	时段菜单ID	*/
    var timeslotMenuIds: String? = null
    /**
     * 是否显示 true:显示于订单页面；false； 不显示
     */
    var  isShow :String ?=null
    /**
     * 产品标签
     */
    var productFeatures:String?=null
    /**
     * 打印名称
     */
    var printName:String ?=null
    /**
     * 商品主图
     */
    var productIcon1:String ?=null
    /**
     * 商品图片2
     */
    var productIcon2:String ?=null
    /**
     * 商品图片3
     */
    var  productIcon3:String?=null
}
