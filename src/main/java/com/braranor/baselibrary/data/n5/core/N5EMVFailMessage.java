/*
 * Maps a kernel result code to the text shown for it; each known code gets a fixed text and every
 * other code falls through to the default.
 */
package com.braranor.baselibrary.data.n5.core;

/** Text for the N5 kernel's result codes. */
public class N5EMVFailMessage {

    public static String getFailMessage(int retCode) {
        switch (retCode) {
            case 0:
                return "交易成功";
            case -8001:
                return "未讀到卡片";
            case -8002:
                return "卡片應用不支持";
            case -8003:
                return "交易拒絕";
            case -8014:
                return "卡號未確認";
            case -8018:
                return "交易已取消";
            case -8020:
                return "請聯機處理";
            case -8021:
                return "聯機交易失敗";
            default:
                // The default appends the raw code, so -8030 gives 交易失敗(-8030).
                return "交易失敗(" + retCode + ")";
        }
    }
}
