/*
 * Holds one selectable taste item: its ids, name, price, selection state, and portion limits and
 * counts. equals matches on tasteItemId alone, so list lookups find an item by that id even when
 * its selection or counts differ.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.Serializable;

public class FormatTypeItemBean implements Serializable {
    public String tasteCategoryId;
    public String tasteItemId;
    public String tasteId;
    public String tasteName;
    public double price;    //不显示该字段
    public boolean selected = false;

    public int tasteItemNumber;  //口味项可选份数
    public int parentTasteNumber;   //口味所属的分类最少选的份数
    public int chooseCount;    //选了该口味的份数 默认 1份
    /**
     * 是否可选
     * 0：不可选：禁用口味
     * 1：可选
     */
    public int isEnable;

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj != null && (obj instanceof FormatTypeItemBean)) {
            FormatTypeItemBean tmp = (FormatTypeItemBean) obj;
            if (tmp.tasteItemId != null && tmp.tasteItemId.equals(tasteItemId)) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        return "FormatTypeItemBean{" +
                "tasteCategoryId='" + tasteCategoryId + '\'' +
                ", tasteItemId='" + tasteItemId + '\'' +
                ", tasteId='" + tasteId + '\'' +
                ", tasteName='" + tasteName + '\'' +
                ", price=" + price +
                ", selected=" + selected +
                ", tasteItemNumber=" + tasteItemNumber +
                ", parentTasteNumber=" + parentTasteNumber +
                ", chooseCount=" + chooseCount +
                '}';
    }
}
