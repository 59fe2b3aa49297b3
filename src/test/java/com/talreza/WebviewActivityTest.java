/*
 * Opens the in-app page with "link" and "title" extras and calls its WebViewClient's start and
 * finish callbacks by hand. It then checks the last loaded URL and that the activity is not
 * finishing. With both storage permissions denied, it fires the page's DownloadListener and checks
 * that the DownloadManager shadow queued exactly one request for the file's URL.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** The in-app web page: it shows the link it is opened with, and a download link starts a download. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest extends StandInTestBase {
    @Test
    public void theLinkLoadsAndItsDownloadStarts() {
        String link = "http://127.0.0.1/android/terms.html";
        WebviewActivity page = AppDriver.start(WebviewActivity.class, new Intent().putExtra("link", link).putExtra("title", "Terms"));
        WebView web = page.findViewById(R.id.webview);
        // Robolectric's WebView does not load pages, so the page callbacks are called directly on
        // the client the activity set.
        shadowOf(web).getWebViewClient().onPageStarted(web, link, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        // Android 13 and later deny the legacy storage permission: the file downloads all the same
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The listener gets an empty user agent and content disposition, a PDF MIME type and a
        // length of 100. Only the queued URI is checked.
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/android/ticket.pdf", "", "", "application/pdf", 100);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://127.0.0.1/android/ticket.pdf", shadowOf(downloads.getRequest(0)).getUri().toString());
    }
}
