/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar): card search callbacks. */
package com.dorvovan.oaf.apiv3.device.reader;

public interface OnCardInfoListener {

    /** retCode 0 with the card, or an error code with null. */
    void onCardInfo(int retCode, CardInfoEntity cardInfoEntity);

    void onSwipeIncorrect();

    void onMultipleCards();
}
