/*
 * Tests the web page screen: home's static page control starts WebViewActivity with the URL the
 * web service gave, and the loading overlay and WebView visibility follow the client's page
 * callbacks. Robolectric's WebView loads nothing, so onPageStarted and onPageFinished are called
 * by hand on the client the activity registered. PARAM_DISABLE_LOADING turns the overlay off and
 * keeps the page shown throughout.
 */
package com.torviren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebPageTest extends AppTest {

    @Test
    public void homeControlOpensTheStaticPageTheWebServiceNamed() {
        HomeActivity home = start(HomeActivity.class);
        // The static page address comes from the web service, so the click waits until home's
        // loading overlay is gone.
        waitFor(() -> home.findViewById(R.id.relLoading).getVisibility() == View.GONE);
        home.findViewById(R.id.lblStaticPage).performClick();
        // The intent home started is passed to start, so the new activity receives the same
        // extras.
        WebViewActivity page = start(WebViewActivity.class, started(WebViewActivity.class));
        WebView web = page.findViewById(R.id.mWebView);
        assertEquals("http://localhost:8765/page.html", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.btnHome).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void overlayShowsWhileThePageLoads() {
        WebViewActivity page = start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.PARAM_URL, "http://localhost:8765/page.html"));
        WebView web = page.findViewById(R.id.mWebView);
        View overlay = page.findViewById(R.id.relLoading);
        // Before any page callback the WebView starts out INVISIBLE, so the overlay is all that
        // shows.
        assertEquals(View.INVISIBLE, web.getVisibility());

        shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost:8765/page.html", (Bitmap) null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Finishing the page swaps the two: the overlay goes GONE and the WebView becomes VISIBLE.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost:8765/page.html");
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void withLoadingDisabledThePageStaysVisibleAndTheOverlayHidden() {
        WebViewActivity page = start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.PARAM_URL, "http://localhost:8765/page.html")
                .putExtra(WebViewActivity.PARAM_DISABLE_LOADING, true));
        WebView web = page.findViewById(R.id.mWebView);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost:8765/page.html", (Bitmap) null);
        // With the flag set, onPageStarted leaves the overlay GONE and the page VISIBLE.
        assertEquals(View.GONE, page.findViewById(R.id.relLoading).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
