/*
 * Builds the fragment for the AePS tab, which shows the web page inside a WebView. create() only
 * returns a new AepsWebFragment, and all the work happens in onCreateView. That method reads the
 * session values, builds the page URL and attaches a WebViewClient that keeps every navigation
 * inside the WebView and drives the progress bar. It also attaches a WebChromeClient that answers
 * location prompts against that same URL, then loads the page. Both clients are set before
 * loadUrl, so the first page already uses them.
 */
package extraLayout;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.talreza.R;

import prefs.AppUtils;
import prefs.SessionManager;

/**
 * Makes the fragment of the single AePS tab of AepsTabActivity: the web AePS page, loaded from the
 * same URL as AepsurlActiivty.
 */
public class FragmentFactory {

    /**
     * Returns a new fragment on every call; no instance is kept.
     */
    public static Fragment create() {
        return new AepsWebFragment();
    }

    public static class AepsWebFragment extends Fragment {
        WebView webView;
        ProgressBar progressBar;
        SessionManager prefs;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.aepswebfragment, container, false);
            webView = rootView.findViewById(R.id.webView);
            progressBar = rootView.findViewById(R.id.progressBar);
            // onCreateView runs while the fragment is attached, so getActivity() gives the context
            // the session store needs here.
            prefs = new SessionManager(getActivity());
            // Built once, from the session values as they are when the view is created; the
            // geolocation check below compares every requesting origin against this string.
            String url = prefs.getString("domain")+"/wsv3gmaeps?type=AEPS&token="+prefs.getString("token")+"&admin_id=10001&userid="+prefs.getString("userid")+"&parentid="+prefs.getString("parent")+"&network1="+prefs.getString("network1")+"&network2="+prefs.getString("network2")+"&networktype="+prefs.getString("networktype")+"&roleid="+prefs.getString("roleid")+"&appversion=1.0.6&appversioncode="+ AppUtils.appVersionCode;
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Hidden when any page finishes; shouldOverrideUrlLoading shows it again when
                    // a link is followed.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Loading the link in this view and returning true keeps navigation in the
                    // WebView rather than handing it to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    Uri allowed = Uri.parse(url);
                    Uri requested = Uri.parse(origin);
                    callback.invoke(origin, allowed.getHost() != null && allowed.getHost().equalsIgnoreCase(requested.getHost())
                            && allowed.getScheme() != null && allowed.getScheme().equalsIgnoreCase(requested.getScheme())
                            && allowed.getPort() == requested.getPort(), false);
                }
            });
            webView.loadUrl(url);
            return rootView;
        }
    }
}
