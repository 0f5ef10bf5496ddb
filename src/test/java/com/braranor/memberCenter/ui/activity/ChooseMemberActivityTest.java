/*
 * Covers the two ways the member picker hands a member back to its caller. In the first test, a
 * member seeded in the member service is found by typing its phone number into the search box and
 * tapping the only list row. In the second, the scan button starts ScanMemberActivity: a typed
 * card number is confirmed there, and the scan screen's result is fed back into the picker. Either
 * way the picker finishes with result code 210 and the chosen MemberInfo in the KEY_CHOOSE_MEMBER
 * extra.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.data.protocol.MemberInfo;
import com.braranor.memberCenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a member for an order: found by phone and tapped, or by the card number on the scan screen; handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ChooseMemberActivityTest {

    @Test
    public void memberFoundByPhoneIsHandedBack() throws Exception {
        String mer = "CM" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        // Seeds one member under this run's merchant id, so the phone search can match exactly one
        // row.
        post(base("api.memberhost.example") + "public/service/member", "{\"memberId\":\"" + mer + "-1\",\"userName\":\"Cleo\",\"mobileNumber\":\"0922333444\",\"merId\":\"" + mer + "\"}");

        ChooseMemberActivity activity = Robolectric.buildActivity(ChooseMemberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("0922333444");
        RecyclerView list = activity.findViewById(R.id.rvMemberList);
        // The adapter is taken from the list, so the test sees the same data as the rows.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Search results arrive asynchronously; a size of one means only the seeded member
        // matched.
        waitFor(() -> adapter.getData().size() == 1);
        assertEquals(1, adapter.getData().size());

        // Calls the row's click listener directly, as a tap on row 0 would.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);

        assertTrue(activity.isFinishing());
        // The picker closes with code 210 and puts the member, serialized, into the result intent.
        assertEquals(210, shadowOf(activity).getResultCode());
        MemberInfo chosen = (MemberInfo) shadowOf(activity).getResultIntent().getSerializableExtra("KEY_CHOOSE_MEMBER");
        assertEquals("Cleo", chosen.getUserName());
        assertEquals("0922333444", chosen.getMobileNumber());
    }

    @Test
    public void cardNumberFromTheScanScreenChoosesTheMember() throws Exception {
        String mer = "SM" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        // This member has a card number, C followed by the merchant id, and no phone. Only
        // SP_MERID is set here.
        post(base("api.memberhost.example") + "public/service/member", "{\"memberId\":\"" + mer + "-1\",\"memberNumber\":\"C" + mer + "\",\"userName\":\"Jo\",\"merId\":\"" + mer + "\"}");

        ChooseMemberActivity choose = Robolectric.buildActivity(ChooseMemberActivity.class).setup().get();
        // mRightIv opens the scan screen. Its intent is captured so the scan screen can be built
        // from it and its result routed back.
        choose.findViewById(R.id.mRightIv).performClick();
        Intent scanIntent = shadowOf(choose).getNextStartedActivity();
        ScanMemberActivity scan = Robolectric.buildActivity(ScanMemberActivity.class, scanIntent).setup().get();
        // Confirming before any card number is typed must not close the scan screen.
        scan.findViewById(R.id.btConfirm).performClick();
        assertFalse(scan.isFinishing());
        ((EditText) scan.findViewById(R.id.etBarCode)).setText("C" + mer);
        scan.findViewById(R.id.btConfirm).performClick();
        // The lookup is asynchronous; the scan screen closes with code 230 once it is done.
        waitFor(scan::isFinishing);
        assertEquals(230, shadowOf(scan).getResultCode());

        // Delivers the scan screen's result to the picker as if it were returning from that
        // screen, which makes the picker itself finish with the member.
        shadowOf(choose).receiveResult(scanIntent, 230, shadowOf(scan).getResultIntent());
        assertTrue(choose.isFinishing());
        assertEquals("Jo", ((MemberInfo) shadowOf(choose).getResultIntent().getSerializableExtra("KEY_CHOOSE_MEMBER")).getUserName());
    }
}
