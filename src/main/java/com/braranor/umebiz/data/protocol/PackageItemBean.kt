/*
 * Serializable package group that holds its detail list, plus position and selectedList, which
 * fastjson leaves out of serialization. cloneData builds an independent copy for editing, while
 * canRepeat and canOptional read the optionalRepeat and packageType flag strings.
 */
package com.braranor.umebiz.data.protocol

import com.alibaba.fastjson.annotation.JSONField
import com.braranor.baselibrary.data.protocol.PackageDetailBean
import java.io.Serializable

class PackageItemBean: Serializable {
    var packageId: String? = null
    var optionalQuantity = 0
    var optionalRepeat: String? = null
    var packageContent: String? = null
    var packageType: String? = null

    var packageDetails: List<PackageDetailBean>? = null

    @JSONField(serialize = false)
    var position:Int = 0
    @JSONField(serialize = false)
    var selectedList:List<PackageDetailBean> = ArrayList()

    /**
     * Copies every scalar field and position by value.
     */
    fun cloneData():PackageItemBean{
        val newData = PackageItemBean()
        newData.packageId = this.packageId
        newData.optionalQuantity = this.optionalQuantity
        newData.optionalRepeat = this.optionalRepeat
        newData.packageContent = this.packageContent
        newData.packageType = this.packageType
        newData.position = this.position
        // Details are copied into a new list and selectedList is fresh, so the copy shares no
        // lists with this object.
        newData.packageDetails = this.packageDetails?.let { ArrayList(it) } ?: arrayListOf()
        return newData
    }

    /**
     * True only for exactly "Y"; null or any other value, for example "y" or "N", gives false.
     */
    fun canRepeat():Boolean{
        optionalRepeat?.also {
            return "Y" == it
        }
        return false
    }

    /**
     * True when packageType is null or exactly "O"; for example, "o" or "F" gives false.
     */
    fun canOptional():Boolean{
        return packageType == null || "O" == packageType
    }
}
