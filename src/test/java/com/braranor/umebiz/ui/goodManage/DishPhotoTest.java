/*
 * Adds a dish with a picked picture under Robolectric, with FileImageDecoder shadowing image
 * decoding so a real PNG on disk can be read. setUp points the app at the backend, creates one
 * category through StandInSupport.post and grants camera and storage permissions up front. The
 * test opens the dish listing and builds the add screen from the intent that the listing started.
 * It hands that screen a picked file as an activity result and waits for the upload toast before
 * saving. It then resumes the listing and reads the product list straight from the backend to
 * check the stored photo address.
 */
package com.braranor.umebiz.ui.goodManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.FileImageDecoder;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Dishes with a photo: a photo picked through the photo picker is shown, uploaded, and the dish
 * saved with it is listed under its category with the uploaded photo's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoder.class)
public class DishPhotoTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        // The listing wait in the test needs at least one category, and this provides it.
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/category", "{\"categoryName\":\"Noodles\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void dishWithPickedPhotoIsListed() throws Exception {
        // after a switch of the catering host, the photo's address is on the stored host
        SharedPrefs.INSTANCE.putString(AppConfig.backendUrl, StandInSupport.base("menu.example"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ramen.png");
        // A blank 40 by 30 RGB image written to the cache dir, so the picked Uri points at a real,
        // readable file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageFoodInfoActivity.class).putExtra("title", "Dishes");
        ActivityController<ManageFoodInfoActivity> listing = Robolectric.buildActivity(ManageFoodInfoActivity.class, manage).setup();
        RecyclerView categories = listing.get().findViewById(R.id.rv_food_type);
        StandInSupport.waitFor(() -> categories.getAdapter().getItemCount() > 0);
        listing.get().findViewById(R.id.btn_to_add_food).performClick();
        // Robolectric records the started intent without launching it, so the add screen is built
        // from that intent with its extras intact.
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditFoodInfoActivity screen = Robolectric.buildActivity(EditFoodInfoActivity.class, add).setup().get();
        StandInSupport.settle();

        screen.findViewById(R.id.iv_food_image_1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Finds the bottom sheet's view labelled with the from_photo text and clicks it.
        DishTest.withText(sheet.getWindow().getDecorView(), screen.getString(R.string.from_photo)).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the photo picker opens", pick);
        // Replays the picker's answer to the screen, with the photo file's Uri as the result data.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String uploaded = screen.getString(R.string.food_image_upload_success);
        // The upload finishes asynchronously, and the success toast is the only signal waited on.
        StandInSupport.waitFor(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(uploaded, ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edit_food_name)).setText("Ramen");
        ((EditText) screen.findViewById(R.id.edit_food_price)).setText("180");
        screen.findViewById(R.id.btn_add_food).performClick();
        // Saving is treated as done once the edit screen finishes itself.
        StandInSupport.waitFor(screen::isFinishing);

        // Pauses and resumes the listing, as on returning from the edit screen, before its rows
        // are checked.
        listing.pause().resume();
        RecyclerView foods = listing.get().findViewById(R.id.rv_foods);
        // Each poll lays out the RecyclerView first, because withText only searches child views
        // that exist.
        StandInSupport.waitFor(() -> {
            StandInSupport.layOut(foods);
            return DishTest.withText(foods, "Ramen") != null;
        });
        assertNotNull("the new dish is listed", DishTest.withText(foods, "Ramen"));
        String icon = null;
        // Scans the full product list; if several dishes are named Ramen, the last one's icon is
        // kept.
        for (JsonElement dish : JsonParser.parseString(StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/product"))
                .getAsJsonObject().getAsJsonArray("data")) {
            JsonElement name = dish.getAsJsonObject().get("productName");
            if (name != null && "Ramen".equals(name.getAsString())) {
                icon = dish.getAsJsonObject().get("productIcon1").getAsString();
            }
        }
        // The icon must start with the stored base and end in showImage?filename= plus word
        // characters only, so a file name ending in abc123 passes and one ending in abc.png fails.
        assertTrue("the dish keeps the uploaded photo: " + icon, icon != null
                && icon.startsWith(StandInSupport.base("menu.example")) && icon.matches(".*qrcode/meal/showImage\\?filename=\\w+"));
    }
}
