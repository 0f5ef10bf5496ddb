/*
 * Covers the member profile screen and the screens it opens. One member is seeded with a grade, a
 * recharge record and a consume record, and the profile is opened by member id. After each click
 * the test takes the intent the profile started and builds that activity from it. The records
 * screens and the edit screen therefore get only the extras the profile put in. The second test
 * opens a profile for an id with no member and checks that the edit icon starts nothing.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.memberCenter.R;
import com.braranor.memberCenter.data.protocol.OrderConsumeRecordInfo;
import com.braranor.memberCenter.data.protocol.RechargeRecordInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Manage members: a member's profile opens its recharge and consume records, and its grade and remark are edited. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailActivityTest {

    @Test
    public void profileOpensRecordsAndIsEdited() throws Exception {
        String mer = "MD" + System.nanoTime();
        String member = mer + "-1";
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        String host = base("api.memberhost.example");
        String grade = mer + "-G1";
        // The grade is posted first so the member's memberGradeId refers to an existing grade. The
        // profile then shows that grade's name, "Gold".
        post(host + "public/service/memberGrade", "{\"gradeId\":\"" + grade + "\",\"gradeName\":\"Gold\",\"merId\":\"" + mer + "\"}");
        post(host + "public/service/member", "{\"memberId\":\"" + member + "\",\"userName\":\"Gus\",\"mobileNumber\":\"0955000111\",\"merId\":\"" + mer
                + "\",\"integral\":12,\"balance\":30,\"rechargeAmount\":500,\"remark\":\"old\",\"memberGradeId\":\"" + grade + "\"}");
        // A shared JSON fragment that ties both records to this member, merchant and branch. braId
        // is mer plus "-B", the same value stored as SP_BARID.
        String ids = "\"memberId\":\"" + member + "\",\"merId\":\"" + mer + "\",\"braId\":\"" + mer + "-B\"";
        post(host + "public/service/memberBalance/recharge/record", "{" + ids + ",\"rechargeId\":\"R1\",\"rechargeAmount\":500,\"giftAmount\":50,\"rechargeTime\":\"2026-01-02\",\"operatorCode\":\"007\","
                        + "\"isSendNotify\":\"no\",\"remark\":\"\",\"sellerCode\":\"007\"}");
        post(host + "public/service/memeber/deal/record", "{" + ids + ",\"orderId\":\"O-77\",\"consumeBalance\":20,\"consumeCash\":5,\"consumeIntegral\":3,"
                + "\"consumeTime\":\"2026-01-03\",\"operatorCode\":\"007\"}");

        // The profile takes the member to load from the KEY_MEMBER_ID extra.
        Intent open = new Intent().putExtra("KEY_MEMBER_ID", member);
        MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tvMemberName);
        // The profile loads asynchronously, so the name label is polled until it shows the seeded
        // member.
        waitFor(() -> "Gus".equals(name.getText().toString()));
        assertEquals("Gus", name.getText().toString());
        // The grade label shows the grade name resolved from memberGradeId, not the id itself.
        assertEquals("Gold", ((TextView) detail.findViewById(R.id.tvMemberGrade)).getText().toString());

        // recharge records
        detail.findViewById(R.id.mmvTotalRechargeAmount).performClick();
        // getNextStartedActivity removes and returns the oldest started intent. Each click's
        // intent is read straight after it; an unread one would be returned at the next check
        // instead.
        Intent recharges = shadowOf(detail).getNextStartedActivity();
        assertEquals(RechargeRecordActivity.class.getName(), recharges.getComponent().getClassName());
        // The records screen is built from the profile's own intent, so the only way it learns
        // which member to load is that intent's extras.
        RechargeRecordActivity rechargeScreen = Robolectric.buildActivity(RechargeRecordActivity.class, recharges).setup().get();
        BaseQuickAdapter<?, ?> rechargeRows = (BaseQuickAdapter<?, ?>) ((RecyclerView) rechargeScreen.findViewById(R.id.rvRecode)).getAdapter();
        waitFor(() -> rechargeRows.getData().size() == 1);
        assertEquals("R1", ((RechargeRecordInfo) rechargeRows.getData().get(0)).getRechargeId());
        // tvHistoryTime holds "1", matching the single seeded recharge.
        assertEquals("1", ((TextView) rechargeScreen.findViewById(R.id.tvHistoryTime)).getText().toString());

        // consume records
        detail.findViewById(R.id.mmvOrderConsumeRecode).performClick();
        Intent consumes = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderConsumeRecordActivity.class.getName(), consumes.getComponent().getClassName());
        OrderConsumeRecordActivity consumeScreen = Robolectric.buildActivity(OrderConsumeRecordActivity.class, consumes).setup().get();
        BaseQuickAdapter<?, ?> consumeRows = (BaseQuickAdapter<?, ?>) ((RecyclerView) consumeScreen.findViewById(R.id.rvOrderConsumeRecord)).getAdapter();
        waitFor(() -> consumeRows.getData().size() == 1);
        // The consume row carries the seeded orderId, which shows the record was matched through
        // the shared member, merchant and branch ids.
        assertEquals("O-77", ((OrderConsumeRecordInfo) consumeRows.getData().get(0)).getOrderId());

        // edit: the remark is changed and saved, the profile reloads
        detail.findViewById(R.id.mRightIv).performClick();
        // The edit icon's intent is read the same way as the records intents above.
        Intent edit = shadowOf(detail).getNextStartedActivity();
        // The edit intent carries the loaded MemberInfo as a serializable extra. This is why, in
        // the second test, an unloaded profile cannot open the editor.
        assertNotNull(edit.getSerializableExtra("KEY_MEMBERINFO"));
        ModifyMemberActivity editScreen = Robolectric.buildActivity(ModifyMemberActivity.class, edit).setup().get();
        ((CommonMsgView) editScreen.findViewById(R.id.cmvRemark)).setRightEtValue("likes tea");
        // Only the remark is changed; every other field comes from the MemberInfo passed in.
        editScreen.findViewById(R.id.btSave).performClick();
        // Saving is asynchronous and the edit screen finishes when it is done, so the test waits
        // on isFinishing.
        waitFor(editScreen::isFinishing);
        // Editing an existing member ends with result code 220, while the add flow in
        // ModifyMemberActivityTest ends with 210.
        assertEquals(220, shadowOf(editScreen).getResultCode());
        assertEquals(detail.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        String stored = get(host + "public/service/member/list?memberId=" + member);
        // The stored member must have the new remark and still the original memberGradeId, so
        // saving the remark may not drop the grade.
        assertTrue(stored, stored.contains("\"remark\":\"likes tea\"") && stored.contains("\"memberGradeId\":\"" + grade + "\""));
    }

    /** The edit icon on a profile that never loaded (no such member) opens nothing. */
    @Test
    public void editWithoutProfileOpensNothing() throws Exception {
        pointAppAtStandIn();
        // No member is posted for this id and no SharedPrefs ids are set, so the profile's load
        // finds nothing.
        Intent open = new Intent().putExtra("KEY_MEMBER_ID", "MD" + System.nanoTime() + "-none");
        MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.mRightIv).performClick();
        // Null means the click started no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
