/*
 * Lists holiday packages fetched from the server and lets the user reorder them by trip length.
 * onCreate binds the views and then calls loadPackages, which posts a "package_groups" request
 * carrying the session's credentials. The reply's "packages" array becomes a list of maps that is
 * stored both in packageList and in the shared StockRequestState. A HolidaySearchAdapter is then
 * built over the list returned by that state and set on the RecyclerView. Each tap on the duration
 * button sorts packageList in place, alternating between descending and ascending by the numeric
 * "days" value.
 */
package com.talreza.Packages;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.packages.HolidaySearchAdapter;

import callback.ApiService;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.FontTextView;

import retrofit2.Callback;
import retrofit2.Response;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import app.report.StockRequestState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import com.google.gson.reflect.TypeToken;
import androidx.appcompat.content.res.AppCompatResources;

public class PackageListActivity extends AppCompatActivity {


    SessionManager session;
    RecyclerView recyclerView;
    HolidaySearchAdapter packageAdapter;
    String responseJson;
    ArrayList<HashMap<String,String>> packageList;
    String sortOrder;
    /**
     * Counts taps on the duration button. Even counts sort descending and odd counts ascending, so
     * the first tap shows the longest trips first.
     */
    int sortClicks=0;
    RadioButton durationSortButton;
    RadioButton priceSortButton;
    Toolbar toolbar;
    FontTextView titleText;

    /**
     * Shows a progress dialog and sends the package request asynchronously; both callbacks dismiss
     * the dialog. session must already exist because it supplies userid, roleid, token and the
     * network fields.
     */
    public void loadPackages(){
        ProgressDialogHelper.getInstance().show(PackageListActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> pkgParams = new HashMap();
        pkgParams.put("type", "package_groups");
        pkgParams.put("userid", session.getString("userid"));
        pkgParams.put("eDevice", "ANDROID");
        pkgParams.put("admin_id", "10001");
        pkgParams.put("appversion", "1.0.6");
        pkgParams.put("appversioncode", AppUtils.appVersionCode);
        pkgParams.put("roleid", session.getString("roleid"));
        pkgParams.put("token", session.getString("token"));
        pkgParams.put("network1", session.getString("network1"));
        pkgParams.put("network2", session.getString("network2"));
        pkgParams.put("networktype", session.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(pkgParams).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                // On failure only the dialog is closed, and the list and adapter keep what they
                // had before.
                Log.d("throwable", "" + throwable);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    // The dialog is dismissed before parsing, so it closes even when the reply
                    // can't be read.
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    // Each reply gets a new list, so earlier results are dropped rather than added
                    // to.
                    packageList = new ArrayList<>();
                    // The body arrives as a generic Object; Gson turns it back into a JSON string
                    // so AppUtils.getJsonArray can pick out the "packages" array.
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseJson);
                    HashMap<String, String> hashMap1 = new HashMap<>();
                    JSONArray array = AppUtils.getJsonArray("packages", responseJson);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each element of the array becomes a map keyed by its JSON field names
                        // and is added in the order the server sent.
                        HashMap<String, String> hashmap = RestClient.getGson().fromJson(object.toString(), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        packageList.add(hashmap);
                    }
                    // The adapter's data comes from what the StockRequestState singleton returns
                    // after this call, not directly from the local variable.
                    StockRequestState.getInstance().setSearchDetails(packageList);
                    packageAdapter = new HolidaySearchAdapter(PackageListActivity.this, StockRequestState.getInstance().getSearchDetails());
                    recyclerView.setAdapter(packageAdapter);
                }
                catch (Exception e){
                    // Parse errors are only printed, and the list shown stays as it was before
                    // this reply.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the views, reads the optional intent extras, wires the sort and toolbar handlers, and
     * starts loadPackages last.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.packagelistactivity);
        session = new SessionManager(this);
        // Starts empty so a sort tap before the reply arrives sorts an empty list, and
        // Collections.sort never calls the comparator for it.
        packageList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.memberDetailsRecyclerView);
        sortOrder=new String();
        sortOrder ="asc";
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        durationSortButton = (RadioButton) findViewById(R.id.rbHolidayDurationSort);
        priceSortButton = (RadioButton) findViewById(R.id.rbHolidayPriceSort);
        // The down arrow is the starting icon on the duration button before any sort has run.
        durationSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.down), null);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("message")&& getIntent().getExtras().containsKey("type")) {
                Object value2=  getIntent().getExtras().get("message");
                Object value1=getIntent().getExtras().get("type");
                Object valuec2="";
                // "main_picture" is optional; valuec2 defaults to an empty string so the
                // toString() calls have a value when it is absent.
                if (getIntent().getExtras().containsKey("main_picture")) {
                    valuec2=  getIntent().getExtras().get("main_picture");
                    Log.d("Value3",valuec2.toString());
                }
                if(!valuec2.toString().equals(""))
                {

                }
            }


        }


        /**
         * Handling click to sort by DURATION, alternating descending and ascending order
         */
        durationSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder ="desc";
                // Even counts (0, 2, ...) show the downward arrow and sort longest first; odd
                // counts show the up arrow and sort shortest first.
                if(sortClicks%2==0){
                    durationSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(PackageListActivity.this, R.drawable.ic_arrow_downward_black), null);
                    Collections.sort(packageList, new Comparator<HashMap<String, String>>() {
                        @Override
                        public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                            char ch1 = Character.toUpperCase(o1.get("days").charAt(0));
                            if (!(ch1 >= 'A' && ch1 <= 'Z'))
                                ch1 = (char) (ch1 + 90);
                            char ch2 = Character.toUpperCase(o2.get("days").charAt(0));
                            if (!(ch2 >= 'A' && ch2 <= 'Z'))
                                ch2 = (char) (ch2 + 90);
                            // The adjusted character is put in front of the full "days" text; the
                            // order itself is by the number of days, so 10 days sorts above 5.
                            String s1 = ch1 + o1.get("days");
                            String s2 = ch2 + o2.get("days");
                            // Runs during every comparison, but the RecyclerView redraws only
                            // after this click handler returns, so it shows the finished order
                            // from the top.
                            packageAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                            // Comparing o2 with o1 gives descending order: with days "5" and "10",
                            // the 10-day package is placed first. Integer.valueOf needs each
                            // "days" value to be a plain integer string.
                            return Integer.valueOf(o2.get("days")).compareTo(Integer.valueOf(o1.get("days")));
                        }
                    });
                }

                else{
                    durationSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(PackageListActivity.this, R.drawable.uparrow), null);
                    Collections.sort(packageList, new Comparator<HashMap<String, String>>() {
                        @Override
                        public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                            char ch1 = Character.toUpperCase(o1.get("days").charAt(0));
                            if (!(ch1 >= 'A' && ch1 <= 'Z'))
                                ch1 = (char) (ch1 + 90);
                            char ch2 = Character.toUpperCase(o2.get("days").charAt(0));
                            if (!(ch2 >= 'A' && ch2 <= 'Z'))
                                ch2 = (char) (ch2 + 90);

                            String s1 = ch1 + o1.get("days");
                            String s2 = ch2 + o2.get("days");
                            packageAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                            // Comparing o1 with o2 gives ascending order, so "5" comes before
                            // "10". Comparing the numbers avoids text order, where "10" would come
                            // before "5".
                            return Integer.valueOf(o1.get("days")).compareTo(Integer.valueOf(o2.get("days")));
                        }
                    });


                }
                // Incremented after the sort so the next tap takes the other direction.
                sortClicks++;

            }

        });

        priceSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });

        titleText.setText("Travel - Holidays - Packages");
        // Tapping anywhere on the toolbar closes this screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Called last, once the views and session exist, because the reply handler uses both
        // session and recyclerView.
        loadPackages();
    }
}
