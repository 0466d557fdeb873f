/*
 * Drives the rule gallery the way the rule screen opens it. Each test starts the rule screen with
 * a rule fetched from the web service and a chosen definition, clicks its definitions or examples
 * button, then starts the gallery from the intent that click sent. Tabs are read from the
 * indicator's row, with "*" marking the selected one. Page images are compared with the data
 * files, and the tests cover share, the arrow buttons, home and back.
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
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviren.models.RulesModel;
import com.torviren.view.TouchImage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GalleryTest extends AppTest {

    /** The gallery as the rule screen opens it, on a rule from the web service and a chosen definition. */
    private static RulesGalleryActivity gallery(RulesModel rule, String defination, int button) {
        // The rule screen gets the same extras that the rule list or definitions screen would send
        // it.
        RulesStaticActivity screen = start(RulesStaticActivity.class, ruleIntent(RulesStaticActivity.class, rule, defination));
        screen.findViewById(button).performClick();
        return start(RulesGalleryActivity.class, started(RulesGalleryActivity.class));
    }

    private static List<String> tabs(RulesGalleryActivity gallery) {
        // The indicator's first child is the row that holds one TextView per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.indicator)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Adding "*" to the selected title lets one list comparison check both the titles and
            // the selection.
            titles.add(((TextView) strip.getChildAt(i)).getText() + (strip.getChildAt(i).isSelected() ? "*" : ""));
        }
        return titles;
    }

    /** The image a page view shows once loaded, its progress bar hidden. */
    private static Bitmap loaded(View page) {
        TouchImage image = page.findViewById(R.id.imgPinch);
        // The loader sets the bitmap asynchronously, so the test waits for it before checking that
        // the progress bar is gone.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The page shows the stand-in's file it came from. */
    private static void assertPageShows(ViewPager pager, int page, String file) {
        // A pixel-by-pixel comparison with the file decoded from the data folder the web service
        // serves.
        assertTrue(file, loaded(pager.getChildAt(page)).sameAs(BitmapFactory.decodeFile("stubs/server/data/" + file)));
    }

    @Test
    public void examplesOfTheChosenDefinitionShowUnderTabsAndShare() throws Exception {
        // Rule 1 with Defination2 has two examples, and the gallery opens on the last one, so the
        // second tab is marked and the current item is 1.
        RulesGalleryActivity gallery = gallery(rule(1), "Defination2", R.id.txt_rules);
        ViewPager pager = gallery.findViewById(R.id.viewpager_gallery);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.botombar_layout).getVisibility());
        assertEquals(List.of("رأيتك", "أكرمته*"), tabs(gallery));
        assertEquals(1, pager.getCurrentItem());
        // The test waits until the pager has created both pages as children before checking that
        // each image has loaded.
        waitFor(() -> pager.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            loaded(pager.getChildAt(i));
        }

        gallery.findViewById(R.id.btnShare).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // What is started is a chooser, so the real send intent is read from its EXTRA_INTENT.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Bitmap shared = StartAndImagesTest.readShared(send);
        // The shared image is the one on the current page, the second example.
        assertTrue(shared.sameAs(BitmapFactory.decodeFile("stubs/server/data/ex_2_2.png")));

        ((ViewGroup) ((ViewGroup) gallery.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(0).performClick();
        // Tapping the first tab moves the pager, and the tab mark follows.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(List.of("رأيتك*", "أكرمته"), tabs(gallery));
    }

    @Test
    public void exampleFilterFollowsTheChosenDefinition() {
        // Defination3 leaves a single example; with no definition, all four examples show and the
        // last one is selected.
        assertEquals(List.of("ظننت الجو جميلا*"), tabs(gallery(rule(1), "Defination3", R.id.txt_rules)));
        assertEquals(List.of("ظننت الجو جميلا", "رأيتك", "أكرمته", "قرأت الكتاب*"), tabs(gallery(rule(1), null, R.id.txt_rules)));
    }

    @Test
    public void shareOnADefinitionWithoutExamplesSendsNothingAndDoesNotCrash() throws Exception {
        RulesModel rule = rule(1);
        // Keeps only the first example, so Defination2 has nothing left to show or share.
        rule.setRulesExampleList(new ArrayList<>(rule.getRulesExampleList().subList(0, 1)));
        RulesGalleryActivity gallery = gallery(rule, "Defination2", R.id.txt_rules);
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Records any exception from any thread; the finally block puts the old handler back so
        // later tests are not affected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            gallery.findViewById(R.id.btnShare).performClick();
            // The sleep gives background work time to finish, and idle then runs whatever it
            // posted to the main thread.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
        // No chooser was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void leftAndRightStepOnePageAndStopAtTheEnds() {
        RulesGalleryActivity gallery = gallery(rule(1), "Defination2", R.id.txt_rules);
        ViewPager pager = gallery.findViewById(R.id.viewpager_gallery);
        int[] buttons = {R.id.btnRight, R.id.btnLeft, R.id.btnLeft, R.id.btnRight};
        // From page 1: Right stays at 1 (no next page), Left goes to 0, Left stays at 0, and Right
        // returns to 1.
        int[] pages = {1, 0, 0, 1};
        for (int i = 0; i < buttons.length; i++) {
            gallery.findViewById(buttons[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }
        assertEquals(List.of("رأيتك", "أكرمته*"), tabs(gallery));
    }

    @Test
    public void definitionShowsTheRulesOnlyImageOrTheChosenOne() {
        // Rule 0 with no chosen definition shows its only definition image, and the tab indicator
        // is hidden.
        RulesGalleryActivity single = gallery(rule(0), null, R.id.txt_defination);
        assertEquals(View.GONE, single.findViewById(R.id.relIndicator).getVisibility());
        ViewPager pager = single.findViewById(R.id.viewpager_gallery);
        waitFor(() -> pager.getChildCount() == 1);
        assertPageShows(pager, 0, "def_1_1.png");

        ViewPager chosen = gallery(rule(1), "Defination3", R.id.txt_defination).findViewById(R.id.viewpager_gallery);
        waitFor(() -> chosen.getChildCount() == 1);
        assertPageShows(chosen, 0, "def_2_3.png");
    }

    @Test
    public void homeAndBack() {
        RulesGalleryActivity gallery = gallery(rule(0), null, R.id.txt_defination);
        gallery.findViewById(R.id.btnHome).performClick();
        // Home restarts the home screen with CLEAR_TOP and closes the gallery.
        assertTrue((started(HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());

        gallery = gallery(rule(0), null, R.id.txt_defination);
        gallery.findViewById(R.id.btnBack).performClick();
        assertTrue(gallery.isFinishing());
    }
}
