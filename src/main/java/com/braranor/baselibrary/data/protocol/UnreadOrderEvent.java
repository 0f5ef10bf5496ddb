package com.braranor.baselibrary.data.protocol;

/**
 * 未读订单事件
 */

public class UnreadOrderEvent {
}
