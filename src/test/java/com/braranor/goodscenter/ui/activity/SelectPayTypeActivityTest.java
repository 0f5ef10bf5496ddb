package com.braranor.goodscenter.ui.activity;

import static com.braranor.ordercenter.StandIn.get;
import static com.braranor.ordercenter.StandIn.layOut;
import static com.braranor.ordercenter.StandIn.pointAppAtStandIn;
import static com.braranor.ordercenter.StandIn.post;
import static com.braranor.ordercenter.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.widgets.CashPayDialog;
import com.braranor.goodscenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying a retail order (SelectPayTypeActivity): cash with change through CashPayDialog, sent to the backend. */
@RunWith(RobolectricTestRunner.class)
public class SelectPayTypeActivityTest {

    private SelectPayTypeActivity open(String orderNo, double amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPayTypeActivity.class)
                .putExtra("KEY_ORDER_AMOUNT", amount).putExtra("KEY_ORDER_ID", orderNo);
        SelectPayTypeActivity activity = Robolectric.buildActivity(SelectPayTypeActivity.class, intent).setup().get();
        layOut(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void cashWithChangePaysTheOrder() throws Exception {
        pointAppAtStandIn();
        post("v1/ume/pos/app/order", "{\"orderNo\":\"R-200\",\"orderStatus\":\"unpay\",\"orderPayAmt\":150,"
                + "\"orderDetailBos\":[{\"goodsName\":\"Tea\",\"goodsNum\":1}]}");
        SelectPayTypeActivity activity = open("R-200", 150.0);

        ((RecyclerView) activity.findViewById(R.id.rvPayWay)).getChildAt(2).performClick(); // cash
        activity.findViewById(R.id.tvConfirmPay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CashPayDialog);
        Dialog cash = ShadowDialog.getLatestDialog();
        ((EditText) cash.findViewById(R.id.etInputMoney)).setText("200");
        assertTrue(((TextView) cash.findViewById(R.id.tvChange)).getText().toString().contains("50"));
        cash.findViewById(R.id.btCheckOut).performClick();

        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String paid = get("v1/ume/pos/app/order/pay/list");
        assertTrue(paid, paid.contains("\"orderNo\":\"R-200\"") && paid.contains("\"channelChange\":50"));
    }

    @Test
    public void confirmWithoutPayWayAsksForOne() throws Exception {
        pointAppAtStandIn();
        SelectPayTypeActivity activity = open("R-201", 10.0);
        activity.findViewById(R.id.tvConfirmPay).performClick();
        assertEquals(activity.getString(R.string.select_pay_type), ShadowToast.getTextOfLatestToast());
    }
}
