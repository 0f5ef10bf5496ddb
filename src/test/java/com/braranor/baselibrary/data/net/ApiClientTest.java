/*
 * Drives the real client stack against the local BackendServer over HTTP. The @Before step writes
 * that server's port into the stored backend URL setting, then builds a new ApiClient so it picks
 * the stored host up, and keeps the UserApi it creates for every test. The tests block on each Rx
 * call with toBlocking().single(), so every request has finished before its assertions run. The
 * staff test must log in and save the session before creating staff, because its final check ties
 * the new record to the login's branch.
 */
package com.braranor.baselibrary.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.data.protocol.BaseResp;
import com.braranor.baselibrary.data.protocol.StaffInfo;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.BackendServer;
import com.braranor.usercenter.data.api.UserApi;
import com.braranor.usercenter.data.protocol.LoginReq2;
import com.braranor.usercenter.data.protocol.StaffReq;
import com.braranor.usercenter.data.protocol.UserInfoForCatering;
import com.braranor.usercenter.session.UserSession;

import java.lang.reflect.Constructor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's ApiClient and UserApi against the stand-in backend (stubs/server), which the host-switch
 * setting points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private UserApi api;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // The same shared server is used by every test, so data created here persists across tests
        // in the run.
        BackendServer server = BackendServer.shared();
        // what SwitchBasePostActivity stores for a custom catering host
        SharedPrefs.INSTANCE.putString(AppConfig.backendUrl, "https://api-one.example:" + server.port() + "/");
        // the screen then ends the app, and the next start builds the ApiClient on the stored host
        Constructor<ApiClient> start = ApiClient.class.getDeclaredConstructor();
        // The declared no-arg constructor is invoked reflectively so a fresh client is built after
        // the URL has been written, rather than one built before it.
        start.setAccessible(true);
        api = start.newInstance().createService(UserApi.class);
    }

    @Test
    public void logsInThenCreatesAStaffMemberAndReadsItBack() {
        BaseResp<UserInfoForCatering> login =
                api.loginCatering(new LoginReq2("0001", "demo", "123456", "01")).toBlocking().single();
        assertEquals(200, login.getCode());
        // Saved before any staff call, so the requests that follow run under this login and its
        // branch.
        UserSession.INSTANCE.saveCateringUserInfo(login.getData());

        // A nanosecond suffix gives each run its own user number, so repeated runs against the
        // shared server never reuse one.
        String userNo = "S" + System.nanoTime();
        BaseResp<StaffInfo> created =
                api.createStaff(new StaffReq("1", "0912345678", userNo, "secret", "886")).toBlocking().single();
        assertEquals(200, created.getCode());

        // found stays null if no listed record has the created userId; with duplicates the last
        // match wins.
        StaffInfo found = null;
        for (StaffInfo s : api.getStaffList().toBlocking().single().getData()) {
            if (s.getUserId().equals(created.getData().getUserId())) found = s;
        }
        assertNotNull(found);
        assertEquals(userNo, found.getUserNo());
        // the record belongs to the branch of the token the login issued
        assertEquals(login.getData().braId, found.getBraId());
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() {
        BaseResp<UserInfoForCatering> login =
                api.loginCatering(new LoginReq2("0001", "demo", "wrong", "01")).toBlocking().single();
        // A refused login still comes back as a response with a non-200 code, no data and a
        // message, rather than as an Rx error.
        assertNotEquals(200, login.getCode());
        assertNull(login.getData());
        assertFalse(login.getMessage().isEmpty());
    }
}
