/*
 * Works the pad's member management screen against one seeded member with 88 points. setUp gives
 * each test a fresh merchant and builds the screen, and pickDora searches by phone and selects the
 * member. The tests then cover four flows: reading the details, adding and redeeming points
 * through an authorization dialog, adding a member by verification code, and changing the phone.
 * Each check reads back what the server stored.
 */
package com.braranor.memberCenter.ui.catering.fragment;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.data.protocol.MemberInfo;
import com.braranor.memberCenter.ui.activity.ManageMember4PadActivity;
import com.braranor.memberCenter.ui.catering.activity.CateringAddMemberActivity;
import com.braranor.memberCenter.ui.catering.activity.CateringModifyMemberActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.braranor.memberCenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Member lookup at the counter (the member tab of the main screens, here on the pad's member management screen): a member is found by phone and shown with points,
 * points are added or redeemed after the authorization dialog (more than is left is refused), a member is added, a member's phone is changed.
 */
@RunWith(RobolectricTestRunner.class)
public class CateringMemberFragmentTest {

    /**
     * The merchant id is set per test in setUp; the member id is this value plus "-1".
     */
    private String mer;
    private String host;
    /**
     * The screen is built in setUp, after the prefs and the seeded member are in place, so every
     * test starts on a freshly loaded screen.
     */
    private FragmentActivity screen;

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        mer = "CF" + System.nanoTime();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        host = base("api.memberhost.example");
        // The seeded member has 88 points. 88 is the base of the later sums: 113 after adding 25,
        // 28 after redeeming 60.
        post(host + "public/service/member", "{\"memberId\":\"" + mer + "-1\",\"memberNumber\":\"N" + mer + "\",\"userName\":\"Dora\",\"mobileNumber\":\"0933555777\","
                + "\"phoneAreaCode\":\"+886\",\"integral\":88,\"merId\":\"" + mer + "\"}");
        screen = Robolectric.buildActivity(ManageMember4PadActivity.class).setup().get();
    }

    /** Finds Dora by phone (the shop's only member with it) and picks her. */
    private void pickDora() throws Exception {
        ((EditText) screen.findViewById(R.id.etSearch)).setText("0933555777");
        // Search results arrive asynchronously, so the wait needs exactly one result and checks it
        // is the seeded member's id.
        RecyclerView list = screen.findViewById(R.id.rvMembers);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 1 && (mer + "-1").equals(((MemberInfo) adapter.getData().get(0)).getMemberId()));
        settle();
        assertEquals(1, adapter.getData().size());
        assertEquals(mer + "-1", ((MemberInfo) adapter.getData().get(0)).getMemberId());
        // The item listener is called directly at position 0, which selects the member and fills
        // the detail panel read by the tests.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
    }

    @Test
    public void memberFoundByPhoneIsShownWithPoints() throws Exception {
        pickDora();
        // The detail panel shows the phone, the name and the shop points of the picked member.
        assertEquals("0933555777", ((TextView) screen.findViewById(R.id.tvMemberTel2)).getText().toString());
        assertEquals("Dora", ((TextView) screen.findViewById(R.id.tvMemberName2)).getText().toString());
        assertEquals("88", ((TextView) screen.findViewById(R.id.tvShopIntegral)).getText().toString());
    }

    @Test
    public void pointsAreAddedAfterAuthorization() throws Exception {
        pickDora();
        // The add panel's confirm is first pressed with an empty amount, which is refused at once
        // with a toast.
        screen.findViewById(R.id.tvModifyIntegral).performClick();
        screen.findViewById(R.id.tvConfirmAdd).performClick();
        assertEquals(screen.getString(R.string.pls_input_want_added_num), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etAddIntegral)).setText("25");
        screen.findViewById(R.id.tvConfirmAdd).performClick();
        // An amount opens the authorization dialog; the store id and password entered here are
        // sent with the change.
        Dialog auth = ShadowDialog.getLatestDialog();
        ((EditText) auth.findViewById(R.id.et_store_id)).setText("S01");
        ((EditText) auth.findViewById(R.id.et_password)).setText("secret");
        auth.findViewById(R.id.tv_check_out).performClick();

        // The success toast puts the amount between the two tip strings.
        String done = screen.getString(R.string.add_integral_success_tip1) + "25" + screen.getString(R.string.add_integral_success_tip2);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // The server's change log must record 25 points, the operator code from the dialog and the
        // add permission.
        String stored = get(host + "public/service/member/integral/changeAndCheckPermisssion/list?memberId=" + mer + "-1");
        assertTrue(stored, stored.contains("\"quantity\":25") && stored.contains("\"operatorCode\":\"S01\"")
                && stored.contains("\"permission\":\"FNB_ADD_STORE_INTEGER\""));
        TextView points = screen.findViewById(R.id.tvShopIntegral);
        // 88 plus 25 gives 113.
        waitFor(() -> "113".contentEquals(points.getText()));
        assertEquals("113", points.getText().toString());
    }

    @Test
    public void redeemedPointsLeaveTheBalanceAndMoreIsRefused() throws Exception {
        pickDora();
        screen.findViewById(R.id.tvPayIntegral).performClick();
        ((EditText) screen.findViewById(R.id.etDelIntegral)).setText("60");
        screen.findViewById(R.id.tvIntegralDel).performClick();
        // Redeeming first shows a confirmation dialog. Its confirm opens the authorization dialog,
        // which then becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        Dialog auth = ShadowDialog.getLatestDialog();
        ((EditText) auth.findViewById(R.id.et_store_id)).setText("S01");
        ((EditText) auth.findViewById(R.id.et_password)).setText("secret");
        auth.findViewById(R.id.tv_check_out).performClick();

        TextView points = screen.findViewById(R.id.tvShopIntegral);
        // 88 less 60 leaves 28.
        waitFor(() -> "28".contentEquals(points.getText()));
        assertEquals("28", points.getText().toString());
        ((EditText) screen.findViewById(R.id.etDelIntegral)).setText("30");
        screen.findViewById(R.id.tvIntegralDel).performClick();
        assertEquals(screen.getString(R.string.pls_input_want_deled_num_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberIsAdded() throws Exception {
        screen.findViewById(R.id.tvAddMember).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(CateringAddMemberActivity.class.getName(), add.getComponent().getClassName());
        // The add form is built from the intent the management screen started.
        CateringAddMemberActivity form = Robolectric.buildActivity(CateringAddMemberActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.etPhoneNum)).setText("0977111222");
        ((EditText) form.findViewById(R.id.etMemberName)).setText("Hal");
        ((TextView) form.findViewById(R.id.dtvBirthday)).setText("1988-08-08");
        // Without a verification code the form is refused at once with a toast.
        form.findViewById(R.id.btConfirmMember).performClick();
        assertEquals(form.getString(R.string.input_verification_code), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etMsgVerifyCode)).setText("135790");
        form.findViewById(R.id.btConfirmMember).performClick();
        waitFor(form::isFinishing);
        // The form finishes with result code 210, and the new member can then be found on the
        // server by its phone.
        assertEquals(210, shadowOf(form).getResultCode());
        String stored = get(host + "public/service/member/list?mobileNumber=0977111222");
        assertTrue(stored, stored.contains("\"userName\":\"Hal\"") && stored.contains("\"birthday\":\"1988-08-08\""));
    }

    @Test
    public void phoneIsChanged() throws Exception {
        pickDora();
        screen.findViewById(R.id.tvCheckMemberDetail).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The profile screen is built from the intent started by the detail link of the picked
        // member.
        CateringModifyMemberActivity profile = Robolectric.buildActivity(CateringModifyMemberActivity.class, open).setup().get();
        profile.findViewById(R.id.llPhoneView).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.etPhoneNum)).setText("0966123456");
        // The code must be requested before it is entered; the test waits for the sent toast.
        phone.findViewById(R.id.tvModifyVerifyCode).performClick();
        waitFor(() -> profile.getString(R.string.has_send_verification_code).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) phone.findViewById(R.id.etVerifyCode)).setText("112233");
        phone.findViewById(R.id.btConfirm).performClick();

        waitFor(profile::isFinishing);
        // The profile finishes with result code 231, and the stored member's mobileNumber now
        // holds the new phone.
        assertEquals(231, shadowOf(profile).getResultCode());
        String stored = get(host + "public/service/member/getOne?memberId=" + mer + "-1");
        assertTrue(stored, stored.contains("\"mobileNumber\":\"0966123456\""));
    }
}
