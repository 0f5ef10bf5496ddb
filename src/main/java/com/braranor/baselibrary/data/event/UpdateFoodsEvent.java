/*
 * Signals a food sync; the sender sets the single checkTime value directly.
 */
package com.braranor.baselibrary.data.event;

/**
 * 同步菜品事件
 */
public class UpdateFoodsEvent {
    public long checkTime;
}
