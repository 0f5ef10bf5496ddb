/*
 * Groups the ids of pending unprinted orders with call and unconfirmed counts.
 */
package com.braranor.baselibrary.data.protocol;

import java.util.List;

/**
 * 存储未打印的数据
 */

public class UnprintTaskInfoData {
    public List<String> orderIds;
    public int callNumber;
    public int unconfirmNumber;

}
