/*
 * Checks the member list screen end to end. Two members are posted under a fresh merchant id, the
 * activity is built, and the test waits until its RecyclerView adapter holds both names. The
 * member-count label is then checked against the adapter size. Typing a phone fragment into the
 * search box must narrow the list to the one matching member. The merchant and branch ids go into
 * SharedPrefs before the activity is built, so they are already there when it is created.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.data.protocol.MemberInfo;
import com.braranor.memberCenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Manage members: the shop's members are listed from the member service and found by part of the phone. */
@RunWith(RobolectricTestRunner.class)
public class ManageMemberActivityTest {

    /**
     * Collects the userName of every adapter item, in adapter order. Each item is cast to
     * MemberInfo, so an item of another type throws ClassCastException. An empty adapter gives an
     * empty list.
     */
    private static java.util.List<String> names(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object m : adapter.getData()) names.add(((MemberInfo) m).getUserName());
        return names;
    }

    @Test
    public void listsTheShopsMembersAndFindsOneByPhone() throws Exception {
        // The nanoTime suffix gives each run its own merchant id, so members posted by other runs
        // carry a different merId.
        String mer = "MM" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        // Both mobile numbers start 0911000. Only Ben's contains "000002", which the search
        // further down relies on to match exactly one member.
        post(base("api.memberhost.example") + "public/service/member", "{\"memberId\":\"" + mer + "-1\",\"userName\":\"Amy\",\"mobileNumber\":\"0911000001\",\"merId\":\"" + mer + "\"}");
        post(base("api.memberhost.example") + "public/service/member", "{\"memberId\":\"" + mer + "-2\",\"userName\":\"Ben\",\"mobileNumber\":\"0911000002\",\"merId\":\"" + mer + "\"}");

        ManageMemberActivity activity = Robolectric.buildActivity(ManageMemberActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvMember);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        // The list fills asynchronously, so the test polls until both names are present instead of
        // asserting right after setup.
        waitFor(() -> names(adapter).contains("Amy") && names(adapter).contains("Ben"));
        // The loaded names are the assertion message, so a failure shows what the list actually
        // held.
        assertTrue(names(adapter).toString(), names(adapter).contains("Amy") && names(adapter).contains("Ben"));
        TextView count = activity.findViewById(R.id.tvMemberCount);
        // The label is the member_count string with the row count appended: two rows give
        // member_count followed by "2".
        assertEquals(activity.getString(R.string.member_count) + adapter.getData().size(), count.getText().toString());

        ((EditText) activity.findViewById(R.id.etSearch)).setText("000002");
        // Setting the text is the only step that starts the search. "000002" matches 0911000002
        // but not 0911000001, so the wait ends at one row.
        waitFor(() -> adapter.getData().size() == 1);
        assertEquals(activity.getString(R.string.member_count) + "1", count.getText().toString());
        assertEquals(1, adapter.getData().size());
        assertEquals("Ben", ((MemberInfo) adapter.getData().get(0)).getUserName());
    }
}
