package com.braranor.memberCenter.ui.activity;

import static com.braranor.memberCenter.MemberStandIn.pointAppAtStandIn;
import static com.braranor.memberCenter.MemberStandIn.post;
import static com.braranor.memberCenter.MemberStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.MemberInfo;
import com.braranor.memberCenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Manage members: the shop's members are listed from the member service and found by phone. */
@RunWith(RobolectricTestRunner.class)
public class ManageMemberActivityTest {

    @Test
    public void listsTheShopsMembersAndFindsOneByPhone() throws Exception {
        String mer = "MM" + System.nanoTime();
        pointAppAtStandIn(mer);
        post("public/service/member", "{\"memberId\":\"" + mer + "-1\",\"userName\":\"Amy\",\"mobileNumber\":\"0911000001\",\"merId\":\"" + mer + "\"}");
        post("public/service/member", "{\"memberId\":\"" + mer + "-2\",\"userName\":\"Ben\",\"mobileNumber\":\"0911000002\",\"merId\":\"" + mer + "\"}");

        ManageMemberActivity activity = Robolectric.buildActivity(ManageMemberActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvMember);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        TextView count = activity.findViewById(R.id.tvMemberCount);
        assertEquals(activity.getString(R.string.member_count) + "2", count.getText().toString());

        ((EditText) activity.findViewById(R.id.etSearch)).setText("0911000002");
        waitFor(() -> count.getText().toString().endsWith("1"));
        assertEquals(activity.getString(R.string.member_count) + "1", count.getText().toString());
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals("Ben", ((MemberInfo) adapter.getData().get(0)).getUserName());
    }
}
