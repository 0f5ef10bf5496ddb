/*
 * Event carrying the one CateringGoodInfo whose format changed; the constructor stores the
 * caller's reference as is.
 */
package com.braranor.baselibrary.data.event;

import com.braranor.baselibrary.data.protocol.CateringGoodInfo;

//菜品规格变更事件
public class FoodFormatChangeEvent {
    public CateringGoodInfo dataBean;

    public FoodFormatChangeEvent(CateringGoodInfo dataBean) {
        this.dataBean = dataBean;
    }
}
