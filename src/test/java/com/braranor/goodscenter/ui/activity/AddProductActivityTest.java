/*
 * Walks the add-goods screen end to end against the local backend and checks what the backend
 * stored. Seed categories and a class are posted first; the test then picks a gallery photo and
 * waits for its upload, picks a category and a class on screens opened for a result, fills the
 * fields and saves. pick() and answer() stand in for the system's activity round trip: the first
 * builds the picker from the intent the screen started with, the second feeds the picker's result
 * back to the screen. waitFor polls until asynchronous work has caught up, and tapRow lays the
 * screen out so freshly loaded rows exist before it searches them.
 */
package com.braranor.goodscenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.standin.FileImageDecoder;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.goodscenter.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding retail goods (AddProductActivity, the manager's add button): a photo from the gallery is uploaded,
 * the category and class are picked on their screens (ChooseCategoryActivity, ManageClassActivity), and
 * the goods with its spec are stored by the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoder.class)
public class AddProductActivityTest {

    /**
     * A depth-first search that returns the first TextView whose text equals the given text, or
     * null.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Clicks the row showing that text in a list of the screen. */
    private static void tapRow(Activity screen, int listId, String text) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        // Waits until the list has items and one bound row shows the text; the window is laid out
        // on every poll so newly loaded rows are bound.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && withText(layOutAnd(screen, list), text) != null);
        View hit = withText(list, text);
        while (hit.getParent() != list) hit = (View) hit.getParent();
        hit.performClick();
    }

    private static View layOutAnd(Activity screen, View v) {
        // Lays out the whole window, then hands back v so the call can be used inline inside a
        // search.
        layOut(screen.getWindow().getDecorView());
        return v;
    }

    /** Runs the picker the screen started for a result and hands its answer back. */
    private static <T extends Activity> T pick(Activity caller, Class<T> picker) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Fails unless the screen's last start-for-result named the expected picker.
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        // Built from the started intent so the picker receives whatever extras the screen passed.
        return Robolectric.buildActivity(picker, started.intent).setup().get();
    }

    private static void answer(Activity caller, Activity picker) {
        // The picker must already have called finish, or it has not produced its answer.
        assertTrue(picker.isFinishing());
        // Robolectric finds the pending request by matching intents, so a new intent naming the
        // picker's class reaches the request the caller made.
        shadowOf(caller).receiveResult(new Intent(caller, picker.getClass()),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static Uri galleryImage() throws Exception {
        // A 40 by 40 PNG in a temporary file, returned as a file Uri as a gallery pick would be.
        File png = File.createTempFile("shelf", ".png");
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(png);
    }

    @Test
    public void goodsWithPhotoSpecCategoryAndClassAreStored() throws Exception {
        pointAppAtStandIn();
        // Storage permissions are granted up front so the gallery path is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Seeds three category levels: Beverages 31, Tea leaves 32 and Green tea 33.
        post("rest/member/product/category", "{\"categoryName\":\"Beverages\",\"categoryId\":31,"
                + "\"children\":[{\"categoryName\":\"Tea leaves\",\"categoryId\":32,\"children\":[{\"categoryName\":\"Green tea\",\"categoryId\":33}]}]}");
        post("v1/ume/pos/app/store/category", "{\"name\":\"Shelf A\",\"sortNum\":5}");
        AddProductActivity activity = Robolectric.buildActivity(AddProductActivity.class).setup().get();

        // photo from the gallery
        activity.findViewById(R.id.ivAddGoodImg).performClick();
        // The photo tap opens a choice sheet; its option is found by the text it shows.
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), activity.getString(R.string.from_photo)).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Answers the pick with RESULT_OK and the temporary image as the intent's data, which
        // starts the upload.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryImage()));
        // The upload is asynchronous, so the test waits for the success toast.
        waitFor(() -> activity.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());

        // category: a first level, then its child (which shows its own children)
        activity.findViewById(R.id.cmvCategory).performClick();
        ChooseCategoryActivity categories = pick(activity, ChooseCategoryActivity.class);
        tapRow(categories, R.id.rvCategoryOne, "Beverages");
        tapRow(categories, R.id.rvCategoryTwo, "Tea leaves");
        RecyclerView third = categories.findViewById(R.id.rvCategoryThree);
        waitFor(() -> withText(layOutAnd(categories, third), "Green tea") != null);
        // Choosing the second level must also load its own children into the third list.
        assertTrue("the child's own children are listed", withText(third, "Green tea") != null);
        categories.findViewById(R.id.tvRightPad).performClick();
        answer(activity, categories);
        // The screen shows the second-level name even though a third level exists.
        assertEquals("Tea leaves", ((CommonMsgView) activity.findViewById(R.id.cmvCategory)).getRightTextValue());

        // class
        activity.findViewById(R.id.cmvAddClass).performClick();
        ManageClassActivity classes = pick(activity, ManageClassActivity.class);
        tapRow(classes, R.id.rvClassList, "Shelf A");
        // Only the picker's answer is checked; the class name is not read back here.
        answer(activity, classes);

        ((CommonMsgView) activity.findViewById(R.id.cmvGoodName)).setRightEtValue("Jasmine tea");
        ((CommonMsgView) activity.findViewById(R.id.cmvCostPrice)).setRightEtValue("20");
        ((CommonMsgView) activity.findViewById(R.id.cmvStorePrice)).setRightEtValue("45");
        ((CommonMsgView) activity.findViewById(R.id.cmvStockNum)).setRightEtValue("30");
        ((CommonMsgView) activity.findViewById(R.id.cmvSpec)).setRightEtValue("500g-tin");
        activity.findViewById(R.id.btSaveProduct).performClick();
        waitFor(activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), activity.isFinishing());

        String stored = get("v1/ume/pos/app/store/goodsList?keyWord=Jasmine");
        // categoryId 32 is Tea leaves from the seed, and storeMemberPrice carries the 45 typed
        // into the store price field.
        assertTrue(stored, stored.contains("\"specDesc\":\"500g-tin\"") && stored.contains("\"categoryId\":32")
                && stored.contains("\"storeMemberPrice\":\"45\""));
        // Pulls the goodsLogo value out of the stored JSON; with no such field replaceAll returns
        // the input unchanged, which the next check detects.
        String logo = stored.replaceAll(".*\"goodsLogo\":\"([^\"]*)\".*", "$1");
        String upload = get("v1/ume/pos/file/upload/list");
        // The stored logo must equal the id of an uploaded file, tying the goods to the photo
        // uploaded above.
        assertTrue(upload + " / " + logo, !logo.equals(stored) && upload.contains("\"id\":" + logo));
    }
}
