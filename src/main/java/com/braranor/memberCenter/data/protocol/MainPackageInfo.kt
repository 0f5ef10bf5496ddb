/*
 * Groups a nullable list of MainPackageInnerInfo under braId and braName.
 */
package com.braranor.memberCenter.data.protocol

class MainPackageInfo {
    var braId = ""
    var braName = ""
    var umeOrderDetailPackageVos:List<MainPackageInnerInfo>?=null
}
