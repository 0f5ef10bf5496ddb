/*
 * Base listener for card reads: subclasses must implement onCardInfo, while the swipe-error and
 * multiple-card callbacks only write a log line here.
 */
package com.braranor.baselibrary.data.n5.core;

import com.braranor.baselibrary.utils.LogUtils2;
import com.dorvovan.oaf.apiv3.device.reader.CardInfoEntity;
import com.dorvovan.oaf.apiv3.device.reader.OnCardInfoListener;

/** OnCardInfoListener that logs the odd cases; callers override what they handle. */
public abstract class N5OnCardInfoListener implements OnCardInfoListener {

    @Override
    public abstract void onCardInfo(int retCode, CardInfoEntity cardInfoEntity);

    /**
     * Subclasses that need to react to a bad swipe override this; the default does nothing beyond
     * the log line.
     */
    @Override
    public void onSwipeIncorrect() {
        LogUtils2.info("N5 swipe incorrect");
    }

    @Override
    public void onMultipleCards() {
        LogUtils2.info("N5 multiple cards");
    }
}
