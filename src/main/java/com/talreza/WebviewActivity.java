/*
 * Shows a web page inside the app. onCreate reads the "title" and "link" extras from the launching
 * intent and loads the link in a JavaScript-enabled WebView; if there is no link, the activity
 * closes. PageWebViewClient keeps followed links in the same view and shows a blocking progress
 * dialog from page start until finish or error. When the page starts a download,
 * FileDownloadListener checks storage permission, hands the file to the system DownloadManager,
 * and then finishes the activity.
 */
package com.talreza;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

public class WebviewActivity extends AppCompatActivity{

    WebView webView;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    TextView titleView;
    /**
     * This field is static, so every instance shares it, and each onCreate that has a link
     * overwrites it.
     */
    static String url;
    String logTag="WebView Activity";

    /**
     * Returns true when the permission is held, the SDK is below 23, or it is 33 or later, which
     * grants the permission no more and downloads without it. Otherwise it asks with request code
     * 1 and returns false; the user's answer arrives later, not in this call.
     */
    public boolean checkStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                Log.v(logTag,"Permission is granted");
                return true;
            } else {
                Log.v(logTag,"Permission is revoked");
                ActivityCompat.requestPermissions(WebviewActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation, and not needed from sdk 33
            Log.v(logTag,"Permission is granted");
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the superclass back handling and from the toolbar's navigation button, so
        // either path ends this activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        progressDialog =new ProgressDialog(this);
        webView=(WebView)findViewById(R.id.webview);
        toolbar = (Toolbar)findViewById(R.id.toolbar1);
        titleView=(TextView) findViewById(R.id.toolbar_title);
        titleView.setText(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener());
        webView.setWebViewClient(new PageWebViewClient());
        // finish does not return from onCreate, so the download listener and JavaScript setting
        // below are still applied when the link is missing.
        if(getIntent().getStringExtra("link")!=null) {
            url=getIntent().getStringExtra("link");
            Log.d("URL",url);
            webView.loadUrl(url);
        } else {
            finish();
        }
        webView.setDownloadListener(new FileDownloadListener());
        webView.getSettings().setJavaScriptEnabled(true);
    }
    class BackClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    private  class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("URL",url);
            // The dialog cannot be cancelled, so the page stays blocked until onPageFinished or
            // onReceivedError dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,String url) {
            Toast toast;
            super.onReceivedError(view, errorCode, description, url);
            progressDialog.dismiss();
            if(errorCode == ERROR_HOST_LOOKUP) {
                toast=Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT);
            }
            else {
                toast=Toast.makeText(getApplicationContext(), String.valueOf(errorCode), Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }
    class FileDownloadListener implements DownloadListener{
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,long contentLength) {

            // When this call has just raised the permission prompt, the download is dropped, and
            // the user must start it again after granting.
            if(!checkStoragePermission())
            {
                Toast.makeText(getApplicationContext(), "Storage Permission is required for Download. Please Enable", Toast.LENGTH_LONG).show();
            }
            else
            {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // The file name is guessed from the URL, the Content-Disposition header and the
                // MIME type, and the file is saved in the public Downloads folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
            }
            // The activity closes in both branches, whether the download was queued or refused.
            finish();
        }
    }

}
