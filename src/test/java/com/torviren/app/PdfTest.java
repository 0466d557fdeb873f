/*
 * Opens the bundled PDFs from the home entries into the reader activity. It drives the fragment's
 * reader view with synthetic touches and checks that the thumbnail strip, the page label and the
 * displayed page stay in step. The label counts against the index: the label number is pages minus
 * index, so with 4 pages index 3 reads "1 of 4", index 2 reads "2 of 4", and index 0 reads "4 of
 * 4".
 */
package com.torviren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviren.fragments.PdfFragment;

import org.junit.Test;

public class PdfTest extends AppTest {

    /**
     * The reader, strip and label are set by open, and each test calls open first.
     */
    private PdfViewActivity reader;
    private Gallery strip;
    private TextView label;

    /** Opens the reader from the home entry and waits until strip, label and page agree on the first page. */
    private void open(int entry, int pages) {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(entry).performClick();
        reader = start(PdfViewActivity.class, started(PdfViewActivity.class));
        strip = reader.findViewById(R.id.gallery);
        label = reader.findViewById(R.id.txtPageNumber);
        // Waits, because the label, the strip and the displayed page settle only after posted work
        // has run.
        waitFor(() -> ("1 of " + pages).equals(label.getText().toString()) && page() == pages - 1
                && strip.getSelectedItemPosition() == pages - 1);
    }

    private int page() {
        // Reads the index from the reader view that the fragment exposes as a public field.
        return ((PdfFragment) reader.getSupportFragmentManager().findFragmentById(R.id.mPdfView)).mDocView.getDisplayedViewIndex();
    }

    private void touch(int action, long downTime, float x) {
        // Only x changes; y stays at 300. A gesture's events share one downTime, so the view
        // treats them as a single stroke.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 300, 0);
        ((PdfFragment) reader.getSupportFragmentManager().findFragmentById(R.id.mPdfView)).mDocView.dispatchTouchEvent(event);
        // The short sleep spaces the event times apart, as a real gesture's would be.
        SystemClock.sleep(10);
    }

    private void swipe(float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, fromX);
        // The middle move makes the stroke a drag rather than a tap.
        touch(MotionEvent.ACTION_MOVE, down, (fromX + toX) / 2);
        touch(MotionEvent.ACTION_UP, down, toX);
    }

    @Test
    public void homeEntryOpensTheBundledPdfWithEveryPageInTheStrip() {
        // This entry opens a four-page PDF.
        open(R.id.lblCategrory5, 4);
        assertEquals(4, strip.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = (ImageView) strip.getAdapter().getView(i, null, strip);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
            int border = shadowOf(thumbnail.getBackground()).getCreatedFromResId();
            // Only thumbnail 3, the current index, gets the border; the others get the transparent
            // background.
            assertEquals(i == 3 ? R.drawable.customborder : R.color.transparent, border);
        }
        reader.findViewById(R.id.btnHome).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void tapFadesTheStripAndHomeButtonOutAndIn() {
        open(R.id.lblCategrory6, 3);
        View layout = reader.findViewById(R.id.layout_gallery);
        View home = reader.findViewById(R.id.btnHome);

        // A down and an up at the same point make a tap, which the reader view reports to the
        // activity.
        touch(MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 100);
        touch(MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), 100);
        // The first tap hides the strip layout and leaves home visible; the second brings the
        // strip back and makes home INVISIBLE.
        waitFor(() -> layout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.getVisibility());

        touch(MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 100);
        touch(MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), 100);
        waitFor(() -> home.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, layout.getVisibility());
    }

    @Test
    public void swipeMovesStripAndLabelAndAThumbnailMovesThePage() {
        open(R.id.lblCategrory5, 4);

        // At the last index, a swipe to the left has no page to go to; one to the right goes back one.
        swipe(250, 50);
        // Moves from index 3 to index 2, labelled "2 of 4" (4 − 2).
        swipe(50, 250);
        waitFor(() -> "2 of 4".equals(label.getText().toString()));
        assertEquals(2, page());
        assertEquals(2, strip.getSelectedItemPosition());

        // Selecting thumbnail 0 moves the reader to index 0, labelled "4 of 4".
        strip.setSelection(0);
        waitFor(() -> "4 of 4".equals(label.getText().toString()));
        assertEquals(0, page());
    }
}
