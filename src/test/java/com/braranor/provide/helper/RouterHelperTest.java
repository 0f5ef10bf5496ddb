/*
 * Checks the app's routing helpers under Robolectric. Each route in SCREENS whose screen class
 * loads is navigated to, and the Intent that reaches the test's Application must name that screen
 * and resolve against the manifest. navigateForResult must start its screen from the calling
 * Activity with the caller's request code, and isLoggedIn must track the stored token. Navigation
 * completes off the test thread, so each check polls through sleep, which also drains the main
 * looper between attempts.
 */
package com.braranor.provide.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.braranor.baselibrary.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/** The navigation helpers: each RouterPath route opens its screen; isLoggedIn follows the stored token. */
@RunWith(RobolectricTestRunner.class)
public class RouterHelperTest {

    /** Every path of RouterPath and the screen its callers expect. */
    private static final Map<String, String> SCREENS = new LinkedHashMap<>();

    static {
        // Each prefix is a module's package, so an expected class is its prefix plus a sub-package
        // or simple name; uc plus "LoginActivity", for example, gives the login screen's full
        // class name. The map keeps insertion order, so routes are tried in this order and the
        // first broken one is the one reported.
        String u = "com.braranor.umebiz.ui.", uc = "com.braranor.usercenter.ui.activity.",
                o = "com.braranor.ordercenter.ui.", g = "com.braranor.goodscenter.ui.activity.",
                m = "com.braranor.memberCenter.ui.activity.", i = "com.braranor.invoicecenter.ui.activity.";
        SCREENS.put("/retail/main", u + "activity.MainActivity");
        SCREENS.put("/retail2/guide", u + "activity.GuidePagesActivity");
        SCREENS.put("/retail2/POSMain", u + "activity.POSMainActivity");
        SCREENS.put("/retail2/blueDevice", u + "setting.BlueDeviceActivity");
        SCREENS.put("/retail2/about", u + "other.AboutActivity");
        SCREENS.put("/retail2/cateringMain", u + "catering.activity.CateringMainActivity");
        SCREENS.put("/userCenter/login", uc + "LoginActivity");
        SCREENS.put("/userCenter1/mine", uc + "MineActivity");
        SCREENS.put("/base/setting", uc + "BascSettingActivity");
        SCREENS.put("/userCenter2/web", uc + "LocalWebViewActivity");
        SCREENS.put("/staff/chooseStaff", uc + "ChooseStaffActivity");
        SCREENS.put("/orderCenter/confirmOrder", o + "activity.ConfirmOrderActivity");
        SCREENS.put("/orderCenter1/checkOut", o + "activity.CheckOutActivity");
        SCREENS.put("/orderCenter2/cashPay", o + "activity.CashCheckActivity");
        SCREENS.put("/orderCenter3/orderDetail", o + "activity.OrderDetailActivity");
        SCREENS.put("/orderCenter4/orderDetail4", o + "catering.activity.CateringOrderDetailActivity");
        SCREENS.put("/orderCenter9/qrcodeOrderDetail", o + "catering.activity.QrcodeOrderDetailActivity");
        SCREENS.put("/orderCenter5/rechargeIntegral", m + "UmeIntegralChargeActivity");
        SCREENS.put("/orderCenter6/payType", o + "activity.PayTypeActivity");
        SCREENS.put("/orderCenter7/paySuccess", o + "activity.PaySuccessActivity");
        SCREENS.put("/orderCenter8/3DVerification", o + "activity.OnlineVerificationActivity");
        SCREENS.put("/goodsCenter/carts", g + "CartActivity");
        SCREENS.put("/goodsCenter1/category", g + "ChooseCategoryActivity");
        SCREENS.put("/goodsCenter2/brand", g + "ManageBrandActivity");
        SCREENS.put("/goodsCenter3/unit", g + "ManageUnitActivity");
        SCREENS.put("/goodsCenter4/addTempProduct", g + "AddTempleProductActivity");
        SCREENS.put("/goodsCenter5/scanCode", g + "ScanCodeActivity");
        SCREENS.put("/goodsCenter6/chooseProducts", g + "ChooseProductsActivity");
        SCREENS.put("/goodsCenter7/scanCode2", o + "catering.activity.CateringScanCodeActivity");
        SCREENS.put("/goodsCenter/selectPayType", g + "SelectPayTypeActivity");
        SCREENS.put("/staff2/addMember", m + "AddMemberFirstActivity");
        SCREENS.put("/scan/result", m + "ScanResultActivity");
        SCREENS.put("/member/chooseMember", m + "ChooseMemberActivity");
        SCREENS.put("/member2/openMerVip", m + "OpenMerVipActivity");
        SCREENS.put("/invoiceCenter/detail", i + "InvoiceDetailActivity");
        SCREENS.put("/invoiceCenter2/modify", i + "ModifyInvoiceSetActivity");
        SCREENS.put("/invoiceCenter3/list", i + "InvoiceListActivity");
        SCREENS.put("/invoiceCenter4/modify2", i + "WriteQrcodeOrderInvoiceActivity");
    }

    /**
     * ARouter keeps the Application of its first init for the whole JVM, while Robolectric gives each
     * test its own: route this test's screens through this test's Application, as the app's one would.
     */
    @Before
    public void routeThroughThisTestsApplication() throws Exception {
        com.braranor.standin.StandInSupport.routerOnThisApp();
    }

    @Test
    public void everyRouteOfTheBuildOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        int checked = 0;
        for (Map.Entry<String, String> e : SCREENS.entrySet()) {
            // A screen whose class isn't on the test classpath is skipped, not failed, so one map
            // serves builds that leave modules out; checked counts only the routes actually tried.
            if (!inBuild(e.getValue())) continue;
            RouterHelperKt.navigate(e.getKey());
            Intent started = null;
            // ARouter runs its interceptors on its own threads, then starts the screen on the main thread
            for (int n = 0; n < 100 && started == null; n++) {
                // Up to 100 rounds of 50 ms, about 5 s. getNextStartedActivity returns null until
                // the Intent is started and removes the one it returns, so one route's Intent
                // can't be taken for the next route's.
                sleep();
                started = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(e.getKey() + " opened nothing", started);
            // The route is the message, so a mismatch shows which path opened the wrong screen.
            assertEquals(e.getKey(), e.getValue(), started.getComponent().getClassName());
            // resolveActivity gives null when no manifest entry matches, which catches a class
            // that exists but isn't declared.
            assertNotNull(e.getKey() + ": screen not in the manifest", app.getPackageManager().resolveActivity(started, 0));
            checked++;
        }
        // Without this, a build in which no screen class loads would pass with nothing checked.
        assertTrue(checked > 0);
    }

    @Test
    public void navigateForResultStartsTheScreenForTheCallersRequest() {
        String scan = "com.braranor.goodscenter.ui.activity.ScanCodeActivity";
        // setup() takes the caller through create, start and resume, so it can start activities
        // for a result.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterHelperKt.navigateForResult(caller, "/goodsCenter5/scanCode", 115);
        ShadowActivity.IntentForResult started = null;
        // Polled on the caller's shadow, not the Application's, because a for-result start is
        // recorded against the starting Activity.
        for (int n = 0; n < 100 && started == null; n++) {
            sleep();
            started = shadowOf(caller).getNextStartedActivityForResult();
        }
        assertNotNull(started);
        assertEquals(scan, started.intent.getComponent().getClassName());
        // The code passed in at the call must come back unchanged on the started request.
        assertEquals(115, started.requestCode);
    }

    @Test
    public void isLoggedInFollowsTheStoredToken() {
        // Empty, non-empty and null tokens in turn: both empty and null must read as logged out.
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "");
        assertFalse(RouterHelperKt.isLoggedIn());
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "a1b2c3");
        assertTrue(RouterHelperKt.isLoggedIn());
        SharedPrefs.INSTANCE.putString("SP_TOKEN", null);
        assertFalse(RouterHelperKt.isLoggedIn());
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed, so no poll loop keeps
            // running after one.
            throw new AssertionError(e);
        }
        // Runs whatever has been posted to the main looper, where started screens and the app's
        // answers are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean inBuild(String className) {
        try {
            // Class.forName also initializes the class, so a failing static initializer throws an
            // Error here rather than being skipped; only ClassNotFoundException counts as absent.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
