/*
 * Shows a web page in a full-screen WebView. The address arrives as the "urlvalue" intent extra
 * and is loaded with a POST request that has no body. JavaScript and DOM storage are enabled, and
 * the page is laid out at overview width. A Chrome client logs and toasts JavaScript alerts. It
 * also hides the loading layout once progress reaches 100, and then makes the WebView visible.
 */
package com.talreza.Packages;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.R;

public class CustomPackageActivity extends AppCompatActivity {


    String url;
    private WebView webView;
    RelativeLayout paymentLayout;
    private LinearLayout progressBar;
    private int startCount = 1;

    private String affiliateWidgetHtml = "<ins class=\"bookingaff\" data-aid=\"YOUR_AFFILIATE_ID\" data-target_aid=\"YOUR_AFFILIATE_ID\" data-prod=\"nsb\" data-width=\"100%\" data-height=\"auto\" data-lang=\"xu\" data-currency=\"INR\" data-df_num_properties=\"3\">\n" +
            "    <!-- Anything inside will go away once widget is loaded. -->\n" +
            "        <a href=\"//www.booking.com?aid=YOUR_AFFILIATE_ID\">Booking.com</a>\n" +
            "</ins>\n" +
            "<script type=\"text/javascript\">\n" +
            "    (function(d, sc, u) {\n" +
            "      var s = d.createElement(sc), p = d.getElementsByTagName(sc)[0];\n" +
            "      s.type = 'text/javascript';\n" +
            "      s.async = true;\n" +
            "      s.src = u + '?v=' + (+new Date());\n" +
            "      p.parentNode.insertBefore(s,p);\n" +
            "      })(document, 'script', '//aff.bstatic.com/static/affiliate_base/js/flexiproduct.js');\n" +
            "</script>";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment);
        try {
            Log.d("secondactivyt", "second");
            // The extra is read only when the intent carries extras at all; otherwise url stays
            // null when it reaches postUrl below.
            if (this.getIntent().getExtras() != null) {
                url = getIntent().getStringExtra("urlvalue");

            }

            progressBar = (LinearLayout) findViewById(R.id.progressBar);
            paymentLayout = findViewById(R.id.activity_make_payment);
            webView = findViewById(R.id.webview);
            paymentLayout.setVisibility(View.VISIBLE);
            // Script-driven pages need JavaScript and DOM storage to run, and overview mode with a
            // wide viewport zooms the page out to the screen width.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setWebChromeClient(new WebChromeClient() {
                // Returning false leaves the alert to the WebView's own handling after the message
                // has been logged and the toast shown.
                public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                    Log.d("jsresult", "" + message);
                    Toast.makeText(CustomPackageActivity.this, "Oh no! Firstone", Toast.LENGTH_SHORT).show();
                    return false;
                }

                public void onProgressChanged(WebView view, int progress) {
                    // The client reports 0 to 100 while the activity progress scale runs to 10000,
                    // so 50 percent becomes 5000.
                    setProgress(progress * 100);
                    // Only a full 100 hides the loading layout and reveals the WebView; partial
                    // progress leaves the indicator on screen.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);

                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

                // Errors thrown while starting the load are caught here and only printed, so the
                // screen stays open with whatever the layout shows.
                try {
                    webView.postUrl(url,
                            null);
                } catch(Exception e) {
                    e.printStackTrace();
                }


        } catch (Exception e) {
            // Any failure during setup, such as a view missing from the layout, is printed, and
            // the activity keeps whatever state it had reached.
            e.printStackTrace();
        }
    }
}
