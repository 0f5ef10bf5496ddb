package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.braranor.standin.StandInSupport;
import com.braranor.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Registering a merchant with the texted verification code leads on to creating its shop. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String PHONE = "0987654321";

    /** The code the stand-in sent to the phone, as its records of sent codes hold it. */
    private static String codeSentTo(String phone) throws Exception {
        // Both record lists are joined into one string, so a code is found whichever of the two
        // endpoints recorded it.
        String sent = StandInSupport.get("rest/member/register/captcha/send") + StandInSupport.get("rest/member/register/captcha");
        // Matches each flat JSON object, with no nested braces, whose mobile field equals the
        // phone. The phone goes into the pattern unquoted, so it must hold no regex
        // metacharacters; the digits-only constant meets that.
        Matcher m = Pattern.compile("\\{[^{}]*\"mobile\":\"" + phone + "\"[^{}]*}").matcher(sent);
        String code = null;
        // Keeps the code of the last matching record. If the phone asked more than once, the
        // latest one in record order wins. Returns null when no record matches.
        while (m.find()) {
            Matcher c = Pattern.compile("\"captcha\":\"(\\d+)\"").matcher(m.group());
            if (c.find()) code = c.group(1);
        }
        return code;
    }

    @Test
    public void registeredMerchantGoesOnToCreateItsShop() throws Exception {
        pointAppAtStandIn();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.etTelNo)).setText(PHONE);
        activity.findViewById(R.id.tvGetCode).performClick();
        // One-element array so the lambda can hand the found code back out to the test.
        String[] code = new String[1];
        waitFor(() -> {
            try {
                return (code[0] = codeSentTo(PHONE)) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertNotNull(code[0]);

        ((EditText) activity.findViewById(R.id.etAccount)).setText("lin.register@example.com");
        ((EditText) activity.findViewById(R.id.etVerificationCode)).setText(code[0]);
        ((EditText) activity.findViewById(R.id.etOperatorPsw)).setText("secret12");
        ((CheckBox) activity.findViewById(R.id.cbDeal)).setChecked(true);
        // Checks that the filled form has enabled the button before the click that registers.
        assertTrue(activity.findViewById(R.id.btRegister).isEnabled());
        activity.findViewById(R.id.btRegister).performClick();

        Intent[] next = new Intent[1];
        // Registration answers asynchronously, so this polls until the activity has started its
        // next screen.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(CreateShopActivity.class.getName(), next[0].getComponent().getClassName());
        String merId = next[0].getStringExtra("KEY_MER_ID");
        assertTrue(merId != null && !merId.isEmpty());
        assertEquals(PHONE, next[0].getStringExtra("REG_TEL"));
    }
}
