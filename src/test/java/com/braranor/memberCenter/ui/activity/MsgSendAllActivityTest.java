/*
 * Covers choosing recipients for a message to members. A member with a fresh phone number is
 * seeded, and the message screen's choose-members row starts ChooseManyMemberActivity. There the
 * phone is searched and the one match is picked and confirmed with result 210. The test delivers
 * that result back to the message screen, whose row must then show the count followed by the ren_m
 * string.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.MemberInfo;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.memberCenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Messages to members: recipients are found by phone and picked on the member chooser; the count comes back to the message screen. */
@RunWith(RobolectricTestRunner.class)
public class MsgSendAllActivityTest {

    @Test
    public void pickedRecipientsAreCounted() throws Exception {
        String mer = "SA" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        // A fresh number, so the search can only return this run's member.
        String phone = "09" + (System.nanoTime() % 100000000L);
        post(base("api.memberhost.example") + "public/service/member", "{\"memberId\":\"" + mer + "-1\",\"userName\":\"Ivy\",\"mobileNumber\":\"" + phone + "\",\"merId\":\"" + mer + "\"}");

        // The message screen needs no extras; its choose-members row is the only entry point the
        // test uses.
        MsgSendAllActivity message = Robolectric.buildActivity(MsgSendAllActivity.class).setup().get();
        message.findViewById(R.id.mmvChooseMembers).performClick();
        Intent choose = shadowOf(message).getNextStartedActivity();
        ChooseManyMemberActivity chooser = Robolectric.buildActivity(ChooseManyMemberActivity.class, choose).setup().get();
        ((EditText) chooser.findViewById(R.id.etSearch)).setText(phone);
        RecyclerView list = chooser.findViewById(R.id.rvMemberList);
        BaseQuickAdapter<?, ?> members = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The search runs asynchronously, so the test waits for exactly one row named Ivy before
        // picking.
        waitFor(() -> members.getData().size() == 1 && "Ivy".equals(((MemberInfo) members.getData().get(0)).getUserName()));
        assertEquals(1, members.getData().size());
        // The adapter's item click listener is called with position 0, as a tap on the first row
        // would be, to select that member.
        members.getOnItemClickListener().onItemClick(members, list, 0);
        chooser.findViewById(R.id.btConfirm).performClick();
        // Confirming with one member selected ends the chooser with result code 210.
        assertEquals(210, shadowOf(chooser).getResultCode());

        // The chooser was built on its own, so its result is handed to the message screen by hand,
        // together with the request intent.
        shadowOf(message).receiveResult(choose, 210, shadowOf(chooser).getResultIntent());
        // The count is the tvRightValue view inside the mmvChooseMembers row. One pick reads "1"
        // followed by ren_m.
        TextView count = message.findViewById(R.id.mmvChooseMembers).findViewById(R.id.tvRightValue);
        assertEquals("1" + message.getString(R.string.ren_m), count.getText().toString());
    }
}
