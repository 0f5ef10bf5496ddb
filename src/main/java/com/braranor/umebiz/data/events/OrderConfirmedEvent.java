package com.braranor.umebiz.data.events;

//用来通知订单推送的事件
public class OrderConfirmedEvent {
}
