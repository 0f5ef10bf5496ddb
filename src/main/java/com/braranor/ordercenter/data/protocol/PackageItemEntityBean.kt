/*
 * Wraps a PackageDetailBean as a section-list entry, either a header row with a title and
 * packageId, or an item row.
 */
package com.braranor.ordercenter.data.protocol

import com.chad.library.adapter.base.entity.SectionEntity
import com.braranor.baselibrary.data.protocol.PackageDetailBean

/**
 * 描述：分组
 */

class PackageItemEntityBean : SectionEntity<PackageDetailBean> {

    val packageId: String



    constructor(headerStr: String, packageId: String) : super(true,headerStr){
        this.packageId = packageId
    }

    /**
     * Item rows go through the header constructor, so packageId is empty and the header flags are
     * reset afterwards.
     */
    constructor(leftMenuBean: PackageDetailBean) : this("","") {
        t =  leftMenuBean
        isHeader = false
        header = null
    }
}
