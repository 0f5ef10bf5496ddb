/*
 * Describes one image to upload, identified by imageId and located either by a local Uri or by a
 * remote URL string.
 */
package com.braranor.usercenter.data.beans

import android.net.Uri

class UpLoadImgBean constructor() {
    var imageId = ""
    /**
     * 图片路径
     */
    var imageUri: Uri? =null
    /**
     * 图片路径
     */
    var imageUrl = ""

    constructor(imageId: String,imageUri: Uri?,imageUrl:String = ""):this(){
        this.imageId = imageId
        this.imageUri = imageUri
        this.imageUrl = imageUrl
    }

    constructor(imageId: String,imageUrl: String):this(){
        this.imageId = imageId
        this.imageUrl = imageUrl
    }

    /**
     * With this constructor, imageId and imageUrl stay empty strings.
     */
    constructor(imageUri: Uri):this(){
        this.imageUri = imageUri
    }
}
