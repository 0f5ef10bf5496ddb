/*
 * Runs a push campaign end to end on seeded data: a saved filter, one matching member and three
 * bought messages. The filter list screen counts the filter's members in a dialog and starts the
 * writing screen. There, a save without a time is refused; a save after a future time is picked
 * closes the screen. The server is then queried for the stored push. The same start intent builds
 * a second writing screen, whose balance shows the message taken.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.memberCenter.R;
import com.contrarywind.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Push campaigns: the members a saved filter matches are counted, a message to them is written, timed (a message
 * without a time is refused) and handed to the member service, which takes a message for each member from the SMS balance.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortMsgPushActivityTest {

    @Test
    public void messageToTheFiltersMembersIsSent() throws Exception {
        // Every id comes from one nanoTime prefix. The filter, the member and the SMS record
        // therefore belong only to this run's merchant and branch.
        String mer = "PM" + System.nanoTime();
        String bra = mer + "-B";
        String filter = mer + "-S";
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", bra);
        SharedPrefs.INSTANCE.putString("SP_BARNAME", "Cafe");
        String host = base("api.memberhost.example");
        // The saved filter's searchId is what the member list, the push record and the final query
        // all key on.
        post(host + "public/service/push/savePushSearchCondition", "{\"searchId\":\"" + filter + "\",\"searchName\":\"Everyone\",\"braId\":\"" + bra
                + "\",\"platform\":\"fnbqrcode\",\"searchCondition\":{\"joinType\":\"all\",\"ageType\":\"all\"}}");
        // one member fits the filter, the branch has bought three messages
        post(host + "public/service/push/memberListByCondition", "{\"searchId\":\"" + filter + "\",\"memberId\":\"" + mer + "-1\"}");
        // Three messages are bought for the branch; the last check expects one of them to be used.
        post(host + "public/service/sms/smsAddRecord", "{\"braId\":\"" + bra + "\",\"platform\":\"fnbqrcode\",\"smsNum\":3}");

        ShortMsgPushActivity filters = Robolectric.buildActivity(ShortMsgPushActivity.class).setup().get();
        RecyclerView list = filters.findViewById(R.id.rvPushCondition);
        // The filter list loads asynchronously, so the push button is pressed only after it has at
        // least one item.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // This opens a dialog that counts the filter's members. The wait below expects "1"
        // followed by the ren_m string, for the one seeded member.
        filters.findViewById(R.id.btPushMsg2).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        TextView counted = count.findViewById(R.id.tvMsg);
        waitFor(() -> counted.getText().toString().equals("1" + filters.getString(R.string.ren_m)));
        count.findViewById(R.id.btConfirm).performClick();
        // The intent that opens the writing screen is kept; it builds both writing screens below,
        // so both get the same filter.
        Intent write = shadowOf(filters).getNextStartedActivity();
        assertEquals(CateringPushMsgActivity.class.getName(), write.getComponent().getClassName());

        CateringPushMsgActivity message = Robolectric.buildActivity(CateringPushMsgActivity.class, write).setup().get();
        // Typing waits until the balance has loaded, so the save below runs on a fully set-up
        // screen.
        waitFor(() -> ((TextView) message.findViewById(R.id.tvMsgBalance)).getText().length() > 0);
        ((EditText) message.findViewById(R.id.etCateringPushText)).setText("Half price today");
        message.findViewById(R.id.btSave).performClick();
        // Without a time the save is refused at once; the toast is read with no wait.
        assertEquals(message.getString(R.string.please_select_time), ShadowToast.getTextOfLatestToast());

        // a time next year is picked
        message.findViewById(R.id.dtvPushTime).performClick();
        // The time picker is found by position: the dialog content's first child is the picker.
        // Its second child holds the wheels, with the year first, and its first child holds the
        // bar whose third child confirms. A change to the picker's layout breaks these indexes.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        WheelView year = (WheelView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        // One year ahead keeps the picked time in the future whatever the current date.
        year.setCurrentItem(year.getCurrentItem() + 1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        message.findViewById(R.id.btSave).performClick();

        waitFor(message::isFinishing);
        assertEquals(message.getString(R.string.create_success), ShadowToast.getTextOfLatestToast());
        // The stored push must carry the text, the branch and the sms channel; the whole response
        // is the assert message.
        String stored = get(host + "public/service/push/memberPush/list?searchId=" + filter);
        assertTrue(stored, stored.contains("Half price today") && stored.contains("\"braId\":\"" + bra + "\"")
                && stored.contains("\"pushChannel\":\"sms\""));

        // the message to the one member took one of the three
        CateringPushMsgActivity next = Robolectric.buildActivity(CateringPushMsgActivity.class, write).setup().get();
        TextView left = next.findViewById(R.id.tvMsgBalance);
        // The expected text formats the resource with 1 and 2; the 2 is the three bought less the
        // one message sent to the single member.
        String two = String.format(next.getString(R.string.short_msg_balance_count_no_balance3), 1, 2);
        waitFor(() -> two.equals(left.getText().toString()));
        assertEquals(two, left.getText().toString());
    }
}
