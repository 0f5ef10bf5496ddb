package com.braranor.baselibrary.data.n5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.braranor.baselibrary.data.n5.beans.CardInfo;
import com.braranor.baselibrary.data.n5.core.CardInfoUtils;
import com.braranor.baselibrary.data.n5.core.N5OnCardInfoListener;
import com.dorvovan.oaf.apiv3.device.pinpad.OnPinPadInputListener;
import com.dorvovan.oaf.apiv3.device.reader.CardInfoEntity;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A swiped-card payment (card read, online PIN) and a failed read through N5Api on the N5 stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class N5ApiTest {

    /**
     * Starts non-zero so that asserting 0 proves the reader callback ran.
     */
    private int retCode = 1;
    private CardInfo cardInfo;
    /**
     * Starts non-zero for the same reason: a 0 shows the PIN callback fired.
     */
    private int pinResult = 1;
    private byte[] pinBlock;

    /**
     * One listener serves both searches; a null entity leaves cardInfo null, which the failed-read
     * case relies on.
     */
    private final N5OnCardInfoListener cardListener = new N5OnCardInfoListener() {
        @Override
        public void onCardInfo(int code, CardInfoEntity cardInfoEntity) {
            retCode = code;
            cardInfo = cardInfoEntity == null ? null : CardInfoUtils.getCardSwipeInfo(cardInfoEntity);
        }
    };

    @Test
    public void swipedCardPaysWithOnlinePinAndFailedReadReportsCode() {
        Application app = RuntimeEnvironment.getApplication();
        // N5Api must be initialised before searchCard and inputOnlinePin, which use its reader and
        // PIN pad.
        N5Api.init(app);

        // Registers the listener; presentCard below is what answers this search.
        N5Api.searchCard(60, cardListener);
        CardInfoEntity card = new CardInfoEntity();
        card.setCardExistslot(CardSlotTypeEnum.SWIPE);
        card.setCardNo("4111111111111111");
        card.setExpiredDate("2512");
        card.setTk2("4111111111111111D25122010000");
        N5Api.cardReader.presentCard(card);
        assertEquals(0, retCode);
        // pan and expDate come from CardInfoUtils converting the entity set above.
        assertEquals("4111111111111111", cardInfo.pan);
        assertEquals("2512", cardInfo.expDate);

        // The PAN read from the card is passed on to the online PIN request.
        N5Api.inputOnlinePin(60, cardInfo.pan, new OnPinPadInputListener() {
            @Override
            public void onInputResult(int pinError, byte[] data) {
                pinResult = pinError;
                pinBlock = data;
            }

            @Override
            public void onSendKey(byte key) {
            }
        });
        N5Api.pinPad.enterPin(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        assertEquals(0, pinResult);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, pinBlock);

        // The second search overwrites cardInfo, so a null here shows the listener ran again
        // without a card.
        N5Api.searchCard(60, cardListener);
        // The failure code is passed through to the listener unchanged as retCode.
        N5Api.cardReader.failRead(-3);
        assertEquals(-3, retCode);
        assertNull(cardInfo);
    }
}
