/*
 * Wraps the app's Room DAOs behind one process-wide object for invoices, invoice number ranges,
 * shop invoice settings, love codes and hung orders. List fields are flattened into JSON string
 * properties with fastjson before saving and parsed back only by some of the reads, so callers see
 * populated lists only from the getters that do that parsing. The DAOs are fetched once when the
 * singleton is built, which is also what first pulls in the database singleton. Every call is a
 * plain blocking DAO call on the caller's thread.
 */
package com.braranor.baselibrary.room

import com.alibaba.fastjson.JSON
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.data.invoice.InvoiceGoodsBean
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.room.dao.HungOrderBeanDao
import com.braranor.baselibrary.room.dao.InvoiceInfoDao
import com.braranor.baselibrary.room.dao.InvoiceNumberBeanDao
import com.braranor.baselibrary.room.dao.InvoiceShopBeanDao
import com.braranor.baselibrary.room.dao.LoveCodeBeanDao
import com.braranor.baselibrary.utils.InvoiceUtils

/**
 * The private constructor and companion accessor keep one manager per process; it must not be
 * created before the application context exists, because its DAO fields reach the database during
 * construction.
 */
class RoomDbManager private constructor() {

    companion object {
        /**
         * SYNCHRONIZED lazy makes the constructor run at most once, even if several threads read
         * INSTANCE at the same moment.
         */
        private val instanceLazy: RoomDbManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RoomDbManager() }

        val INSTANCE: RoomDbManager
            get() = instanceLazy
    }


    /**
     * All five DAOs come from the same database instance and are resolved once here, then reused
     * for the life of the manager.
     */
    private val invoiceInfoDao: InvoiceInfoDao = UmeRoomDatabase.instance.invoiceInfoDao()
    private val hungOrderBeanDao: HungOrderBeanDao = UmeRoomDatabase.instance.hungOrderBeanDao()
    private val loveCodeBeanDao: LoveCodeBeanDao = UmeRoomDatabase.instance.loveCodeBeanDao()
    private val invoiceShopBeanDao: InvoiceShopBeanDao = UmeRoomDatabase.instance.invoiceShopBeanDao()
    private val invoiceNumBeanDao: InvoiceNumberBeanDao = UmeRoomDatabase.instance.invoiceNumberBeanDao()


    /**
     * 清空发票号码、商家发票信息和爱心码数据
     */
    fun clearInvoiceDBData() {
        // Stored invoices and hung orders are not touched here; they are removed only through
        // their own delete methods below.
        invoiceNumBeanDao.deleteAll()
        invoiceShopBeanDao.deleteAll()
        loveCodeBeanDao.deleteAll()
    }

    /**
     * 保存插入发票信息
     */
    fun saveInvoiceInfo(invoiceInfo: InvoiceInfo) {
        // The detail list is written into invoiceDetailJson before the insert, so the stored row
        // carries the goods as text that the getters later parse back.
        val str = JSON.toJSONString(invoiceInfo.invoiceDetail)
        invoiceInfo.invoiceDetailJson = str
        invoiceInfoDao.insertOrSave(invoiceInfo)
    }

    /**
     * 删除单条发票信息
     */
    fun deleteInvoiceInfo(invoiceInfo: InvoiceInfo) {
        invoiceInfoDao.deleteSomeOne(invoiceInfo)
    }

    /**
     * 根据发票information列表删除数据库数据
     */
    fun deleteInvoiceInfoList(invoiceInfo: List<InvoiceInfo>) {
        invoiceInfoDao.deleteList(invoiceInfo)
    }

    /**
     * 根据订单号 删除对应订单的发票
     */
    fun deleteInvoiceInfoByOrderId(orderId: String) {
        // Loads every row for the order first and skips the delete call entirely when nothing
        // matches.
        val invoiceInfoList = invoiceInfoDao.queryInvoiceInfoByOrderId(orderId)
        if (invoiceInfoList.isNotEmpty()) {
            invoiceInfoDao.deleteList(invoiceInfoList)
        }
    }

    /**
     * 查询任意状态状态的当前订单 发票
     */
    fun getInvoiceInfoByOrderId(orderId: String): InvoiceInfo? {
        val invoiceInfoList = invoiceInfoDao.queryInvoiceInfoByOrderId(orderId)
        if (invoiceInfoList.isNotEmpty()) {
            // Only the first matching row has invoiceDetail rebuilt from its JSON and is returned;
            // for example, if three rows share the order ID, the other two are ignored.
            invoiceInfoList[0].invoiceDetail = JSON.parseArray(invoiceInfoList[0].invoiceDetailJson, InvoiceGoodsBean::class.java)
            return invoiceInfoList[0]
        }
        return null
    }

    /**
     * 查询失败状态的当前订单 发票
     */
    fun getFailedInvoiceInfoByOrderId(orderId: String): InvoiceInfo? {
        // Same first-row-only lookup as above, but the query also filters on status -1.
        val invoiceInfoList = invoiceInfoDao.queryInvoiceInfoByOrderIdAndStatus(orderId, -1)
        if (invoiceInfoList.isNotEmpty()) {
            invoiceInfoList[0].invoiceDetail = JSON.parseArray(invoiceInfoList[0].invoiceDetailJson, InvoiceGoodsBean::class.java)
            return invoiceInfoList[0]
        }
        return null
    }

    /**
     * 根据发票code 查询当前订单 发票
     */
    fun getInvoiceInfoByInvoiceNo(invoiceNo: String): InvoiceInfo? {
        val invoiceInfoList = invoiceInfoDao.queryInvoiceInfoByInvoiceNum(invoiceNo)
        if (invoiceInfoList.isNotEmpty()) {
            invoiceInfoList[0].invoiceDetail = JSON.parseArray(invoiceInfoList[0].invoiceDetailJson, InvoiceGoodsBean::class.java)
            return invoiceInfoList[0]
        }
        return null
    }

    /**
     * Unlike the single-row getters, every returned row gets invoiceDetail parsed; an empty result
     * is returned unchanged.
     */
    fun queryInvoiceByStatus(invoiceStatus: Int): List<InvoiceInfo> {
        val invoiceInfoList = invoiceInfoDao.queryInvoiceInfoByStatus(invoiceStatus)
        if (invoiceInfoList.isNotEmpty()) {
            for (each in invoiceInfoList) {
                each.invoiceDetail = JSON.parseArray(each.invoiceDetailJson, InvoiceGoodsBean::class.java)
            }
        }
        return invoiceInfoList
    }

    /**
     * 保存新增的发票号码信息到数据库
     */

    fun saveInvoiceNumBeans(invoiceNumList: List<InvoiceNumberBean>) {
        invoiceNumBeanDao.insertList(invoiceNumList)
    }

    /**
     * 更新发票号码信息
     */
    fun updateInvoiceNumBean(invoiceNumBean: InvoiceNumberBean) {
        invoiceNumBeanDao.insertOrSave(invoiceNumBean)
    }

    fun deleteInvoiceNumBeans(invoiceNumberBean: InvoiceNumberBean) {
        invoiceNumBeanDao.deleteSomeOne(invoiceNumberBean)
    }

    fun getAvaliableInvoiceNum(): MutableList<InvoiceNumberBean> {
        // Results are filtered by InvoiceUtils.getCurrentPeriod() and rocYear, read at the time of the
        // call.
        return invoiceNumBeanDao.queryAvaliableInvoiceNum(InvoiceUtils.getCurrentPeriod(), InvoiceUtils.getRocYear())
    }

    /**
     * 保存商家的发票信息
     */
    fun saveInvoiceShopBean(invoiceShopBean: InvoiceShopBean) {
        invoiceShopBeanDao.insertOrSave(invoiceShopBean)
    }

    fun getInvoiceShopBean(): InvoiceShopBean? {
        return invoiceShopBeanDao.queryInvoiceShopBean()
    }

    /**
     * 保存爱心码表
     */
    fun saveLoveCodes(loveCodeBeanList: List<LoveCodeBean>) {
        loveCodeBeanDao.insertList(loveCodeBeanList)
    }

    /**
     * 获取相似的lovecode
     */
    fun getLikeLoveList(loveCode: String): MutableList<LoveCodeBean>? {
        return loveCodeBeanDao.getSimilarLoveCodeBeans(loveCode)
    }


    /**
     * 获取loveCode库存数量
     */
    fun queryCount(): Int {
        return loveCodeBeanDao.queryCount()
    }

    fun checkLoveCodeExist(loveCode: String): Boolean {
        // A count of one or more gives true and zero gives false.
        return loveCodeBeanDao.queryCountByLoveCode(loveCode) > 0
    }


    /**
     * 挂单 保存
     */
    fun saveHungOrder(hungOrderBean: HungOrderBean) {
        // The retail goods list is stored as JSON in goodsListJson; getHungOrderBean later parses
        // this column back as ProductInfo items.
        val json = JSON.toJSONString(hungOrderBean.goodList)
        hungOrderBean.goodsListJson = json
        hungOrderBeanDao.insertOrSave(hungOrderBean)
    }

    /**
     * Writes cateringGoodList into the same goodsListJson column that saveHungOrder uses;
     * getHungOrderList2 reads it back as CateringGoodInfo items.
     */
    fun saveCateringHungOrder(hungOrderBean: HungOrderBean) {
        val json = JSON.toJSONString(hungOrderBean.cateringGoodList)
        hungOrderBean.goodsListJson = json
        hungOrderBeanDao.insertOrSave(hungOrderBean)
    }

    /**
     * Rows are returned as loaded, so goodList and cateringGoodList are not rebuilt from
     * goodsListJson here.
     */
    fun getHungOrderList(): MutableList<HungOrderBean>? {
        return hungOrderBeanDao.getAllHungOrders()
    }

    fun getHungOrderList2(): MutableList<HungOrderBean>? {
        val hungOrderList = hungOrderBeanDao.getAllHungOrders()
        // Each row's JSON is parsed as catering goods, whichever save method wrote it.
        for (each in hungOrderList) {
            each.cateringGoodList = JSON.parseArray(each.goodsListJson, CateringGoodInfo::class.java)
        }
        return hungOrderList
    }

    /**
     * Works as a take-out: it rebuilds goodList from the stored JSON as ProductInfo items, deletes
     * the row, then returns the same object it was given, so a resumed order is no longer stored.
     */
    fun getHungOrderBean(hungOrderBean: HungOrderBean): HungOrderBean {
        val cateringInfoList = JSON.parseArray(hungOrderBean.goodsListJson, ProductInfo::class.java)
        hungOrderBean.goodList = cateringInfoList
        hungOrderBeanDao.deleteSomeOne(hungOrderBean)
        return hungOrderBean
    }

    fun deleteHungOrder(hungOrderBean: HungOrderBean){
        hungOrderBeanDao.deleteSomeOne(hungOrderBean)
    }

    fun clearHungOrderBean(){
        hungOrderBeanDao.deleteAll()
    }
}
