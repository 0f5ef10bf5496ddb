package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shop settings kept on the backend: a custom pay type (system settings) and a table zone
 * (operating settings), each added on its screen and then listed on the screen that manages them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static <T extends Activity> T open(Class<T> screen, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** True when some row of the list shows the text in the given view. */
    private static boolean listed(RecyclerView list, int textId, String text) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            TextView v = h.itemView.findViewById(textId);
            if (v != null && text.contentEquals(v.getText())) return true;
        }
        return false;
    }

    @Test
    public void customPayTypeIsAddedAndListed() throws Exception {
        AddPayTypeActivity add = open(AddPayTypeActivity.class, "Add pay type");
        ((EditText) add.findViewById(R.id.etPayTypeName)).setText("Voucher");
        ((Button) add.findViewById(R.id.btnSavePayType)).performClick();
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        CustomizePayTypeListActivity list = open(CustomizePayTypeListActivity.class, "Pay types");
        assertTrue(listed(list.findViewById(R.id.recycler_view), R.id.tv_printer_name, "Voucher"));
    }

    @Test
    public void zoneIsAddedAndListed() throws Exception {
        AddZoonDivisionActivity add = open(AddZoonDivisionActivity.class, "Add zone");
        ((EditText) add.findViewById(R.id.etPayTypeName)).setText("Terrace");
        ((Button) add.findViewById(R.id.btnSavePayType)).performClick();
        waitFor(add::isFinishing);

        ZoonDivisionManageActivity zones = open(ZoonDivisionManageActivity.class, "Zones");
        assertTrue(listed(zones.findViewById(R.id.rv_qrcode), R.id.tv_table, "Terrace"));
    }

    @Test
    public void zoneWithoutNameIsRefused() {
        AddZoonDivisionActivity add = open(AddZoonDivisionActivity.class, "Add zone");
        ((Button) add.findViewById(R.id.btnSavePayType)).performClick();
        assertEquals(add.getString(R.string.table_partition_name_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
