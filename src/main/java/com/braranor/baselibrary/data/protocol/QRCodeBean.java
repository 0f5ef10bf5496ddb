/*
 * Holds one table QR code record and a local selection flag; equality depends on codeNum alone.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.Serializable;

/**
 * 台码二维码
 */

public class QRCodeBean implements Serializable {

    public String codeId;//二维码主键'
    public String tableId;//餐桌表主键
    public String tableCode;//'桌位号',
    /**
     * '二维码状态',
     * ''0'  未使用',
     * ''1'  使用中',
     * ''2'  是否删除',
     */
    public String codeStatus;
    public String codeNum;//二维码编码
    public String codeContent;//二维码内容

    public boolean selected; // 这个是用于选择的数据

    @Override
    public boolean equals(Object obj) {
        // A null codeNum on the other bean never matches, and every other field, selected
        // included, is ignored.
        if (obj == null || !(obj instanceof QRCodeBean))
            return false;
        String productID = ((QRCodeBean) obj).codeNum;
        if (productID != null && productID.equals(codeNum))
            return true;

        return false;
    }
}
