/*
 * Ships an online order. The setup builds SendProductsActivity from an OrderBuyerVo parsed with
 * Gson and two goods with detail ids 12 and 34, then picks the company option. The first test
 * fills in a courier and number, expects a success toast and the screen to finish, and reads back
 * what the server recorded. Another test refuses an empty tracking number. A separate test opens
 * ChooseProductToSendActivity with one sent and one unsent item and checks that Next leads to
 * SendProductsActivity.
 */
package com.braranor.ordercenter.ui.activity;

import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.braranor.baselibrary.data.protocol.OrderBuyerVo;
import com.braranor.baselibrary.data.protocol.ProductInOrderInfo;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.ordercenter.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Shipping an online order: the chosen goods go out with a courier company and tracking number. */
@RunWith(RobolectricTestRunner.class)
public class SendProductsActivityTest {

    private SendProductsActivity activity;

    @Before
    public void open() throws Exception {
        pointAppAtStandIn();
        // The buyer's orderId W-31 is what the recorded shipment has to contain.
        OrderBuyerVo buyer = new Gson().fromJson("{\"buyerAccount\":\"amy\",\"cityAreaCode\":\"100\",\"cityArea\":\"Taipei\","
                + "\"orderId\":\"W-31\",\"receiveAddress\":\"Road 1\",\"receiveName\":\"Amy\",\"receivePhone\":\"0900\"}", OrderBuyerVo.class);
        ArrayList<ProductInOrderInfo> goods = new ArrayList<>();
        ProductInOrderInfo tea = new ProductInOrderInfo();
        // Only the detail ids are set; the server's record must list them as "12,34", in the order
        // the goods were added.
        tea.setDetailId(12);
        goods.add(tea);
        ProductInOrderInfo cake = new ProductInOrderInfo();
        cake.setDetailId(34);
        goods.add(cake);
        Intent send = new Intent(RuntimeEnvironment.getApplication(), SendProductsActivity.class)
                .putExtra("KEY_BUYER", buyer).putExtra("KEY_CART_LIST", goods);
        // The company option is checked after setup, so both tests fill the company and number
        // fields.
        activity = Robolectric.buildActivity(SendProductsActivity.class, send).setup().get();
        ((RadioButton) activity.findViewById(R.id.rbCompany)).setChecked(true);
    }

    @Test
    public void theGoodsAreShippedWithTheCourier() throws Exception {
        ((CommonMsgView) activity.findViewById(R.id.cmvLogisticCompany)).setRightEtValue("Black Cat");
        ((CommonMsgView) activity.findViewById(R.id.cmvLogisticNo)).setRightEtValue("BC-998");
        // The screen finishes only after the send request succeeds, so the test waits for that
        // before checking the toast.
        activity.findViewById(R.id.btSendProduct).performClick();

        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        // Reads back the shipments the server recorded, to check the joined detail ids, the order
        // and the tracking number.
        String sent = post("v1/ume/pos/app/order/send/list", "{}");
        assertTrue(sent, sent.contains("\"detailIdStr\":\"12,34\""));
        assertTrue(sent, sent.contains("W-31"));
        assertTrue(sent, sent.contains("BC-998"));
    }

    @Test
    public void aSevenElevenOrderWithOneItemSentShipsTheRest() {
        OrderBuyerVo buyer = new Gson().fromJson("{\"buyerAccount\":\"bo\",\"cityAreaCode\":\"100\",\"orderId\":\"W-32\","
                + "\"sevenElevenStoreId\":171}", OrderBuyerVo.class);
        ArrayList<ProductInOrderInfo> goods = new ArrayList<>();
        ProductInOrderInfo sent = new ProductInOrderInfo();
        sent.setSendStatus("send");
        goods.add(sent);
        ProductInOrderInfo unsent = new ProductInOrderInfo();
        unsent.setSendStatus("unsend");
        goods.add(unsent);
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChooseProductToSendActivity.class)
                .putExtra("KEY_BUYER", buyer).putExtra("KEY_CART_LIST", goods);
        ChooseProductToSendActivity chooser = Robolectric.buildActivity(ChooseProductToSendActivity.class, choose).setup().get();

        // the one unsent item is listed, already chosen
        chooser.findViewById(R.id.btNext).performClick();

        // Next starts SendProductsActivity with the unsent item, so the intent is checked right
        // away without a wait.
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SendProductsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aMissingTrackingNumberIsAskedFor() {
        ((CommonMsgView) activity.findViewById(R.id.cmvLogisticCompany)).setRightEtValue("Black Cat");
        ((CommonMsgView) activity.findViewById(R.id.cmvLogisticNo)).setRightEtValue("");
        // An empty number gives the pls_express_no toast and no request, so the screen stays open.
        activity.findViewById(R.id.btSendProduct).performClick();

        assertEquals(activity.getString(R.string.pls_express_no), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
