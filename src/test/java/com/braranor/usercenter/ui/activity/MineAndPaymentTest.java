/*
 * Drives the account screen and the online-payment application screens under Robolectric. Backend
 * records are seeded by path with post, and the stored application is read back with
 * StandInSupport.get. setUp stores a fresh branch id and a shop name in SharedPrefs, so each
 * test's records and queries are keyed to its own id. The submit test walks through pay way, bank,
 * branch, three photo uploads and account fields before committing, with pickPhoto and tapFirstRow
 * as shared steps. Other tests cover resending with the branch kept, the about screens, and
 * refusals before a pay way or bank is chosen.
 */
package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.standin.FileImageDecoder;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.MineMsgView;
import com.braranor.baselibrary.widgets.RegisterMsgView;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.ui.other.AboutActivity;
import com.braranor.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

/** My account (store info, payment status, about and version) and the online-payment application it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MineAndPaymentTest {

    /**
     * Set in setUp and reused in posted JSON, intent extras and the braId query of stored
     * applications.
     */
    private String braId;

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        // nanoTime gives each test its own id, so applications stored by earlier tests on the same
        // backend are not found by this test's braId query.
        braId = "B" + System.nanoTime();
        SharedPrefs.INSTANCE.putString("SP_BARID", braId);
        SharedPrefs.INSTANCE.putString("SP_BARNAME", "Corner Shop");
    }

    @Test
    public void storeInfoAndPaymentStatusLeadToTheApplication() throws Exception {
        // Seeds status "0" with its description; the screen is expected to show the description
        // text.
        post("rest/member/store/paymentStatus", "{\"braId\":\"" + braId
                + "\",\"paymentApplyStatus\":\"0\",\"paymentApplyStatusDesc\":\"Not applied\"}");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        MineMsgView process = mine.findViewById(R.id.mmvProcess);
        // The status arrives after the screen opens, so the test polls for it before asserting.
        waitFor(() -> "Not applied".equals(process.getRightTextValue()));
        assertEquals("Corner Shop", ((TextView) mine.findViewById(R.id.tvShopName)).getText().toString());
        assertEquals("Not applied", process.getRightTextValue());

        process.performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OpenPayFunActivity.class.getName(), next.getComponent().getClassName());
        // The application screen must receive the same braId under KEY_BRA_ID.
        assertEquals(braId, next.getStringExtra("KEY_BRA_ID"));
    }

    private static Dialog dialogShown() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a picture from the gallery through the screen's photo picker for the slot under the view. */
    private void pickPhoto(OpenPayFunActivity apply, int slot, File picture) throws Exception {
        // Clicking the slot opens a sheet dialog whose content's first child holds the choice
        // rows.
        apply.findViewById(slot).performClick();
        ViewGroup sheet = (ViewGroup) ((ViewGroup) dialogShown().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            TextView item = (TextView) sheet.getChildAt(i);
            // Every child is cast to TextView, and the row whose text matches from_photo is
            // clicked wherever it sits.
            if (item.getText().toString().equals(apply.getString(R.string.from_photo))) item.performClick();
        }
        // The gallery is launched for a result, which the test answers itself with receiveResult.
        Intent gallery = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Clears earlier toasts so the wait below sees only this upload's toast; otherwise the
        // second photo would pass at once on the first photo's upload_success.
        ShadowToast.reset();
        shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String uploaded = apply.getString(R.string.upload_success);
        waitFor(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(uploaded, ShadowToast.getTextOfLatestToast());
    }

    private static void tapFirstRow(RecyclerView list) throws InterruptedException {
        // Waits for the adapter and its rows, then lays the list out so row 0 exists as a child
        // view.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        StandInSupport.layOut(list);
        list.getChildAt(0).performClick();
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void applicationWithIdPhotosIsSubmitted() throws Exception {
        // One pay type is seeded, so it becomes the first row of the pay-way picker.
        post("rest/member/payment/type", "{\"text\":\"Card\",\"value\":\"card\"}");
        // The bank and branch lists are served from the portal.example base, not the member paths.
        post(StandInSupport.base("portal.example") + "rest/mms/common/banks/select",
                "{\"bankCode\":\"812\",\"bankName\":\"Taishin\",\"bankNo\":\"812\"}");
        post(StandInSupport.base("portal.example") + "rest/mms/common/subBanks/select", // another bank's branch
                "{\"bankCode\":\"7000010\",\"bankName\":\"Post Daan\",\"bankParentCode\":\"700\"}");
        // Two branches under parent codes 700 and 812; the later check that the first row is the
        // one seeded second holds only if the list keeps branches whose bankParentCode matches the
        // chosen bank's code 812.
        post(StandInSupport.base("portal.example") + "rest/mms/common/subBanks/select",
                "{\"bankCode\":\"8120012\",\"bankName\":\"Taishin Daan\",\"bankParentCode\":\"812\"}");
        // Storage permission is granted before the photo picker is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 64×48 PNG is written to a temp file and used for all three photo slots.
        File picture = File.createTempFile("idphoto", ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = new Intent().putExtra("KEY_BRA_ID", braId).putExtra("KEY_MER_ID", "M1");
        OpenPayFunActivity apply = Robolectric.buildActivity(OpenPayFunActivity.class, intent).setup().get();
        settle();
        apply.findViewById(R.id.rbPersonal).performClick();
        apply.findViewById(R.id.rmvPayType).performClick();
        tapFirstRow(dialogShown().findViewById(R.id.rvPayWay));
        // btConfirm closes the pay-way dialog with the tapped row, after which tvPayWays shows
        // "Card".
        dialogShown().findViewById(R.id.btConfirm).performClick();
        assertEquals("Card", ((TextView) apply.findViewById(R.id.tvPayWays)).getText().toString());

        apply.findViewById(R.id.rmvWithDrawBank).performClick();
        // The bank picker is started for a result; the test builds it from that intent, taps the
        // first bank and hands its result code and intent back.
        Intent chooseBank = shadowOf(apply).getNextStartedActivityForResult().intent;
        ChooseBankActivity banks = Robolectric.buildActivity(ChooseBankActivity.class, chooseBank).setup().get();
        tapFirstRow(banks.findViewById(R.id.rvBanks));
        shadowOf(apply).receiveResult(chooseBank, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        apply.findViewById(R.id.rmvWithDrawBranch).performClick();
        // The branch list is fetched after the click, so the test waits for a dialog holding
        // rvBankBranchs.
        waitFor(() -> dialogShown() != null && dialogShown().findViewById(R.id.rvBankBranchs) != null);
        tapFirstRow(dialogShown().findViewById(R.id.rvBankBranchs));
        assertEquals("Taishin Daan", ((RegisterMsgView) apply.findViewById(R.id.rmvWithDrawBranch)).getBelowValue());

        // Uploads run one after another; each waits for its own upload_success toast.
        pickPhoto(apply, R.id.llIdCardPositive, picture);
        pickPhoto(apply, R.id.llIdCardNegative, picture);
        pickPhoto(apply, R.id.llBankBook, picture);
        ((RegisterMsgView) apply.findViewById(R.id.rmvWithDrawAccount)).setBelowEtValue("1234567890");
        ((RegisterMsgView) apply.findViewById(R.id.rmvWithDrawAccountName)).setBelowEtValue("Lin Mei");
        apply.findViewById(R.id.btCommit).performClick();

        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the queue, so intents for other
        // screens are passed over until the success screen's intent appears.
        waitFor(() -> (next[0] = shadowOf(apply).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(CommitPayFunSuccessActivity.class.getName()));
        // On failure the message is the latest toast, which shows why the commit was refused.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next[0]);
        assertEquals(CommitPayFunSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        String stored = StandInSupport.get("rest/member/payment/apply?braId=" + braId);
        // Photo fields must hold numeric ids rather than paths; stlCnaps must be the chosen branch
        // code and stlAcc the typed account.
        for (String field : new String[]{"\"idCardFrontPic\":\"\\d+\"", "\"idCardBackPic\":\"\\d+\"", "\"passbook\":\"\\d+\"",
                "\"stlCnaps\":\"8120012\"", "\"stlAcc\":\"1234567890\""}) {
            assertTrue(field + " in " + stored, Pattern.compile(field).matcher(stored).find());
        }
    }

    @Test
    public void applicationSentAgainKeepsItsBranch() throws Exception {
        post("rest/member/payment/type", "{\"text\":\"Card\",\"value\":\"card\"}");
        // Seeds an earlier application whose photos are objects with an id and path and whose
        // branch is already set.
        post("rest/member/payment/apply", "{\"braId\":\"" + braId + "\",\"merId\":\"M1\",\"applyType\":\"all\","
                + "\"individualBusiness\":\"1\",\"paymentType\":[\"card\"],"
                + "\"idCardFrontPic\":{\"id\":\"11\",\"path\":\"\"},\"idCardBackPic\":{\"id\":\"12\",\"path\":\"\"},"
                + "\"passbook\":{\"id\":\"13\",\"path\":\"\"},\"stlBank\":\"812\",\"stlBankName\":\"Taishin\","
                + "\"stlCnaps\":\"8120012\",\"stlCnapsName\":\"Taishin Daan\",\"stlAcc\":\"1234567890\",\"stlName\":\"Lin Mei\"}");
        Intent intent = new Intent().putExtra("KEY_BRA_ID", braId).putExtra("KEY_MER_ID", "M1")
                .putExtra("SP_IS_APPLY_AGAIN", true);
        OpenPayFunActivity apply = Robolectric.buildActivity(OpenPayFunActivity.class, intent).setup().get();
        RegisterMsgView branch = apply.findViewById(R.id.rmvWithDrawBranch);
        waitFor(() -> "Taishin Daan".equals(branch.getBelowValue()));
        // Commits without changing any field.
        apply.findViewById(R.id.btCommit).performClick();

        // A resend is expected to finish the screen rather than open the success screen; the
        // latest toast is the failure message.
        waitFor(apply::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), apply.isFinishing());
        String stored = StandInSupport.get("rest/member/payment/apply?braId=" + braId);
        // The stored record must keep the branch code and name from the earlier application.
        assertTrue(stored, stored.contains("\"stlCnaps\":\"8120012\"") && stored.contains("\"stlCnapsName\":\"Taishin Daan\""));
    }

    @Test
    public void aboutScreensShowTheVersion() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mmvAboutUs).performClick();
        // Taken from the application's queue, unlike the activity queue used for the payment
        // screen.
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity shown = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Only the ending after the label is compared, so the label text itself may change.
        assertTrue(((TextView) shown.findViewById(R.id.tvVersion)).getText().toString().endsWith(": 1.0_1"));

        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) aboutUs.findViewById(R.id.tvVersionName)).getText().toString());
        aboutUs.findViewById(R.id.cmvVersionIntroduce).performClick();
        Intent version = shadowOf(aboutUs).getNextStartedActivity();
        assertEquals(VersionIntroduceActivity.class.getName(), version.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(VersionIntroduceActivity.class, version).setup().get());
    }

    @Test
    public void applicationWithoutPayWayIsNotSent() {
        Intent intent = new Intent().putExtra("KEY_BRA_ID", braId).putExtra("KEY_MER_ID", "M1");
        OpenPayFunActivity apply = Robolectric.buildActivity(OpenPayFunActivity.class, intent).setup().get();
        // Nothing is filled in, so the first refusal is for the missing pay way.
        apply.findViewById(R.id.btCommit).performClick();
        assertEquals(apply.getString(R.string.choose_receive_way), ShadowToast.getTextOfLatestToast());

        // The branch picker refuses to open before a bank is chosen; both refusals show their
        // toast on the click without waiting.
        apply.findViewById(R.id.rmvWithDrawBranch).performClick();
        assertEquals(apply.getString(R.string.choose_bank_first), ShadowToast.getTextOfLatestToast());
    }
}
