package com.braranor.memberCenter.ui.activity;

import static com.braranor.memberCenter.MemberStandIn.pointAppAtStandIn;
import static com.braranor.memberCenter.MemberStandIn.post;
import static com.braranor.memberCenter.MemberStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.braranor.memberCenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Platform points account: the branch's balance is read from the member service and shown. */
@RunWith(RobolectricTestRunner.class)
public class UmeIntegralActivityTest {

    @Test
    public void branchBalanceIsShown() throws Exception {
        String mer = "UI" + System.nanoTime();
        pointAppAtStandIn(mer);
        post("public/service/store/integral", "{\"braId\":\"" + mer + "-B\",\"integralNum\":320.5,\"integralStatus\":\"normal\"}");

        UmeIntegralActivity activity = Robolectric.buildActivity(UmeIntegralActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.tvIntegralBalance);
        waitFor(() -> balance.getText().toString().startsWith("320.5"));
        assertEquals("320.5 " + activity.getString(R.string.ume_integral), balance.getText().toString());
    }
}
