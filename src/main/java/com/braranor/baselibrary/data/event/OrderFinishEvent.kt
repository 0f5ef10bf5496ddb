package com.braranor.baselibrary.data.event

/**
 * @Description: 早茶菜品确认后的事件
 */
class OrderFinishEvent
