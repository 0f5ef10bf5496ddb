/*
 * Has no fields, so receivers act on the event type alone.
 */
package com.braranor.baselibrary.data.event;

/**
 * 获取自定义支付信息事件
 */
public class GetCustomPayEvent {
    public GetCustomPayEvent() {
    }
}
