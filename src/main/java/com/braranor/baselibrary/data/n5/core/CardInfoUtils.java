/*
 * Copies a reader card entity into the app's own CardInfo holder and turns each absent field into
 * an empty string.
 */
package com.braranor.baselibrary.data.n5.core;

import com.braranor.baselibrary.data.n5.beans.CardInfo;
import com.dorvovan.oaf.apiv3.device.reader.CardInfoEntity;

public class CardInfoUtils {

    /** The reader's card as a CardInfo; missing fields become "". */
    public static CardInfo getCardSwipeInfo(CardInfoEntity entity) {
        CardInfo info = new CardInfo();
        info.pan = nonNull(entity.getCardNo());
        info.expDate = nonNull(entity.getExpiredDate());
        info.csn = nonNull(entity.getCsn());
        info.track2 = nonNull(entity.getTk2());
        return info;
    }

    /**
     * Maps null to "" and returns any other string unchanged, empty ones included, so the CardInfo
     * fields match their own non-null defaults.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
