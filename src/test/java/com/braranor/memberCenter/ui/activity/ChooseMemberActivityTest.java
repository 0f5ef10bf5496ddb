package com.braranor.memberCenter.ui.activity;

import static com.braranor.memberCenter.MemberStandIn.pointAppAtStandIn;
import static com.braranor.memberCenter.MemberStandIn.post;
import static com.braranor.memberCenter.MemberStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.MemberInfo;
import com.braranor.memberCenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a member for an order: found by phone, tapped, handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ChooseMemberActivityTest {

    @Test
    public void memberFoundByPhoneIsHandedBack() throws Exception {
        String mer = "CM" + System.nanoTime();
        pointAppAtStandIn(mer);
        post("public/service/member", "{\"memberId\":\"" + mer + "-1\",\"userName\":\"Cleo\",\"mobileNumber\":\"0922333444\",\"merId\":\"" + mer + "\"}");

        ChooseMemberActivity activity = Robolectric.buildActivity(ChooseMemberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("0922333444");
        RecyclerView list = activity.findViewById(R.id.rvMemberList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 1);
        assertEquals(1, adapter.getData().size());

        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);

        assertTrue(activity.isFinishing());
        assertEquals(210, shadowOf(activity).getResultCode());
        MemberInfo chosen = (MemberInfo) shadowOf(activity).getResultIntent().getSerializableExtra("KEY_CHOOSE_MEMBER");
        assertEquals("Cleo", chosen.getUserName());
        assertEquals("0922333444", chosen.getMobileNumber());
    }
}
