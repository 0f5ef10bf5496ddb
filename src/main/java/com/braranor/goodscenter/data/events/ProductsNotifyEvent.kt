package com.braranor.goodscenter.data.events

/**
 * 强制更新商品列表
 */
class ProductsNotifyEvent
