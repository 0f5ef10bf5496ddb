package com.braranor.memberCenter.ui.catering.fragment;

import static com.braranor.memberCenter.MemberStandIn.pointAppAtStandIn;
import static com.braranor.memberCenter.MemberStandIn.post;
import static com.braranor.memberCenter.MemberStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.MemberInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.braranor.memberCenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Member lookup at the counter (the member tab of the main screens): a member found by phone and picked is shown with points. */
@RunWith(RobolectricTestRunner.class)
public class CateringMemberFragmentTest {

    @Test
    public void memberFoundByPhoneIsShownWithPoints() throws Exception {
        String mer = "CF" + System.nanoTime();
        pointAppAtStandIn(mer);
        post("public/service/member", "{\"memberId\":\"" + mer + "-1\",\"userName\":\"Dora\",\"mobileNumber\":\"0933555777\",\"integral\":88,\"merId\":\"" + mer + "\"}");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CateringMemberFragment fragment = new CateringMemberFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ((EditText) host.findViewById(R.id.etSearch)).setText("0933555777");
        RecyclerView list = host.findViewById(R.id.rvMembers);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if ((mer + "-1").equals(((MemberInfo) adapter.getData().get(i)).getMemberId())) at[0] = i;
            }
            return at[0] >= 0;
        });
        adapter.getOnItemClickListener().onItemClick(adapter, list, at[0]);
        TextView phone = host.findViewById(R.id.tvMemberTel2);
        assertEquals("0933555777", phone.getText().toString());
        assertEquals("Dora", ((TextView) host.findViewById(R.id.tvMemberName2)).getText().toString());
        assertEquals("88", ((TextView) host.findViewById(R.id.tvShopIntegral)).getText().toString());
    }
}
