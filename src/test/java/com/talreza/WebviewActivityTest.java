package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-app web page: it shows the link it is opened with. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest extends StandInTestBase {
    @Test
    public void theLinkLoads() {
        String link = "http://127.0.0.1/android/terms.html";
        WebviewActivity page = AppDriver.start(WebviewActivity.class, new Intent().putExtra("link", link).putExtra("title", "Terms"));
        WebView web = page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, link, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
    }
}
