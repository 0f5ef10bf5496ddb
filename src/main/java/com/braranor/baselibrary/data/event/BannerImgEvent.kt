package com.braranor.baselibrary.data.event

/**
 * #说明: 广告文件下载完成的通知（图片）
 */
class BannerImgEvent()  //广告文件下载完成的通知（图片）
