/*
 * Drives the intro, category, home and single-image screens by clicking views by id, and checks
 * which activity each click starts. Where a screen opens a picture, the tests also check which
 * drawable travels in the PARAM_RESOURCE extra. Each test starts one activity with AppTest's
 * start, clicks, and reads the resulting intent with started. The share check follows the SEND
 * intent's stream URI through the content resolver and compares the decoded pixels with the bitmap
 * the ImageView shows.
 */
package com.torviren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartAndImagesTest extends AppTest {

    @Test
    public void introShowsContactAndGoesNextToHome() {
        LoginActivity login = start(LoginActivity.class);
        assertEquals("@sample_contact", ((TextView) login.findViewById(R.id.lblContact2)).getText().toString());

        login.findViewById(R.id.btnGoNext).performClick();
        started(HomeActivity.class);
        // The intro finishes itself after handing over, so it no longer sits on the back stack
        // behind HomeActivity.
        assertTrue(login.isFinishing());
    }

    @Test
    public void categoryOneEntriesOpenTheirOwnImagesAndHomeCloses() {
        CategoryOne category = start(CategoryOne.class);
        // The two arrays are paired by index: entry i must open image i, so lblSubCategrory3 must
        // carry cat_1_img_3.
        int[] entries = {R.id.lblSubCategrory1, R.id.lblSubCategrory2, R.id.lblSubCategrory3, R.id.lblSubCategrory4};
        int[] images = {R.drawable.cat_1_img_1, R.drawable.cat_1_img_2, R.drawable.cat_1_img_3, R.drawable.cat_1_img_4};
        for (int i = 0; i < entries.length; i++) {
            category.findViewById(entries[i]).performClick();
            // The default of 0 is never a valid resource id, so a missing extra fails the
            // assertion instead of matching.
            assertEquals(images[i], started(SingleImageActivity.class).getIntExtra(SingleImageActivity.PARAM_RESOURCE, 0));
        }
        category.findViewById(R.id.btnHome).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void homeEntriesTwoAndFourOpenTheirImages() {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.lblCategrory2).performClick();
        assertEquals(R.drawable.cat_2, started(SingleImageActivity.class).getIntExtra(SingleImageActivity.PARAM_RESOURCE, 0));
        home.findViewById(R.id.lblCategrory4).performClick();
        assertEquals(R.drawable.cat_4, started(SingleImageActivity.class).getIntExtra(SingleImageActivity.PARAM_RESOURCE, 0));
    }

    @Test
    public void singleImageShowsSharesGoesHomeAndBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleImageActivity.class)
                .putExtra(SingleImageActivity.PARAM_RESOURCE, R.drawable.cat_1_img_3);
        SingleImageActivity screen = start(SingleImageActivity.class, intent);
        ImageView image = screen.findViewById(R.id.img);
        // The shadow drawable records the resource it was created from, which shows the ImageView
        // was filled from the extra.
        assertEquals(R.drawable.cat_1_img_3, shadowOf(image.getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.btnShare).performClick();
        // Share goes through a chooser, and the chooser carries the actual SEND intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Bitmap shared = readShared(send);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // sameAs needs equal dimensions, config and pixel data, so the shared PNG must decode to
        // exactly the bitmap on screen.
        assertTrue(shared.sameAs(shown));

        screen.findViewById(R.id.btnHome).performClick();
        Intent home = started(HomeActivity.class);
        // Home is opened with FLAG_ACTIVITY_CLEAR_TOP, which makes Android clear the activities
        // above an existing HomeActivity.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAnImageShareSharesNothing() {
        SingleImageActivity screen = start(SingleImageActivity.class);
        screen.findViewById(R.id.btnShare).performClick();
        // With no PARAM_RESOURCE extra, getNextStartedActivity gives null because share started
        // nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The image that a share intent carries, read as the app that takes the share reads it. */
    static Bitmap readShared(Intent send) throws Exception {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is resolved through the content resolver, so it has to be one that a
        // provider serves in the test environment; try-with-resources closes the stream after
        // decoding.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
