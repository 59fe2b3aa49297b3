/*
 * Hosts two tabs, UPI Pay and Collect, in a ViewPager, and, when launched with a non-null
 * click_action extra, first fetches UPI settings from the server. The request sends values read
 * from SessionManager; a reply with Action 1 saves its logo, QR URLs, download link and name back
 * into the same prefs, while Action 0 or any failure shows an error dialog. The serverMessage
 * field is shared between the response handler and showErrorDialog to choose the dialog text.
 * Tapping the toolbar closes the activity.
 */
package com.talreza.upipayment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.FontTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import app.report.StockRequestState;
import summaryCard.MessageDialog;
import app.upi.UpiPaymentFragment;
import app.upi.UpiReceiveFragment;

public class UPITabActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    MessageDialog dialog;
    SessionManager prefs;
    String responseString, serverMessage;
    AppUtils session;
    FontTextView toolbarTitle;
    Toolbar toolbar;

    /**
     * Tab order follows add order: UPI Pay is position 0 and Collect position 1, and their titles
     * become the tab labels.
     */
    private void setupViewPager(ViewPager viewPager) {
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(UpiPaymentFragment.newInstance(), "UPI Pay");
        adapter.addFragment(UpiReceiveFragment.newInstance(), "Collect");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i of
     * each stays paired, which getItem and getPageTitle rely on.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance that was added; FragmentPagerAdapter calls this only when the
            // fragment manager holds no fragment for that position yet.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    // Fetches the UPI settings from the server and stores them in the session.
    public void requestUpiTransaction() {
        // The progress dialog is dismissed on network failure and as soon as any response
        // arrives.
        ProgressDialogHelper.getInstance().show(this,
                "Please Wait",
                "While Processing");
        // Token, userid and the network fields are read from the session, so they must have been
        // stored before this call; amount is sent empty.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "upi_txn");
        hashMap.put("admin_id", "10001");
        hashMap.put("token", prefs.getString("token"));
        hashMap.put("userid", prefs.getString("userid"));
        hashMap.put("appversion", "1.0.6");
        hashMap.put("amount", "");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        hashMap.put("network1", prefs.getString("network1"));
        hashMap.put("network2", prefs.getString("network2"));
        hashMap.put("networktype", prefs.getString("networktype"));


        // The call is queued, so this method returns at once and the outcome arrives in onFailure
        // or onResponse.
        RestClient.getClient()
                .create(callback.ApiService.class)
                .getResponse(hashMap).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // serverMessage is not reset here, so the dialog shows any message left by an
                // earlier Action 0 reply, or the generic text if there is none.
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                responseString = "";
                Object object = response.body();
                // The body comes back as a generic Object and is turned into JSON text with Gson
                // so org.json can parse it; a null body becomes the text null, which fails to
                // parse and ends in the catch.
                responseString = RestClient.getGson().toJson(object);
                JSONObject jsonObject1 = null;
                Log.d("responsestring", "" + responseString);
                try {
                    jsonObject1 = new JSONObject(responseString);
                    // A reply without Action, or with an Action other than 1 or 0, does nothing
                    // more and shows no dialog.
                    if (jsonObject1.has("Action")) {
                        if (jsonObject1.getString("Action").equals("1")) {
                            // All five keys are read before anything is saved, so one missing key
                            // makes getString throw, nothing is stored and the error dialog shows.
                            String logo = jsonObject1.getString("logo");
                            String qrPspUrl = jsonObject1.getString("qr_psp_url");
                            String qrImgUrl = jsonObject1.getString("qr_img_url");
                            String download = jsonObject1.getString("download");
                            String name = jsonObject1.getString("name");
                            prefs.putString("logo", logo);
                            prefs.putString("qr_psp_url", qrPspUrl);
                            prefs.putString("qr_img_url", qrImgUrl);
                            prefs.putString("downlaod", download);
                            prefs.putString("nameupi", name);
                            ProgressDialogHelper.getInstance().dismiss();
                        } else if (jsonObject1.getString("Action").equals("0")) {
                            // Setting serverMessage before the dialog makes showErrorDialog use
                            // the Oops title with the server text; the value stays on the activity
                            // for later calls.
                            serverMessage = AppUtils.getJsonValue("message", responseString);
                            showErrorDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog();

                }

            }
        });

    }

    public void showErrorDialog() {
        // A new dialog is built on each call and kept in the field, which the OK callback reads to
        // dismiss it.
        dialog = new MessageDialog(this);
        // A non-empty serverMessage gives the Oops title with that text; null or empty falls back
        // to Something Went Wrong and Try again.
        if (serverMessage != null && !serverMessage.equals("")) {
            dialog.setTitle("Oops");
            dialog.setMessage(serverMessage);
        } else {
            dialog.setTitle("Something Went Wrong");
            dialog.setMessage("Try again");
        }
        dialog.setButtonText("OK");
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upitabactivity);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        session = new AppUtils(UPITabActivity.this);
        prefs = new SessionManager(UPITabActivity.this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar1);
        // The toolbar title is the batch id held by the StockRequestState singleton, not a fixed
        // label.
        toolbarTitle.setText(StockRequestState.getInstance().getBatchId());
        // Linked before the adapter exists; the tabs are filled once setupViewPager sets the
        // adapter at the end of onCreate.
        tabLayout.setupWithViewPager(viewPager);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // The server request runs only when the launching intent carries a click_action extra with
        // a non-null value; otherwise only the tabs are set up.
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("click_action")) {
            if (this.getIntent().getExtras().get("click_action") != null) {
                requestUpiTransaction();
            }
        }

        // Fixed mode shows both tabs at once across the bar instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setupViewPager(viewPager);
    }
}
