package com.braranor.goodscenter.data.events

/**
 * 挂单  强制更新购物车
 */
class HungOrderEvent
