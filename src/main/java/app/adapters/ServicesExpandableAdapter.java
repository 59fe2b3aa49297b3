/*
 * Shows service rows in an expandable list where each group has exactly one child, which repeats
 * the group's own item to show the billing model and amount limits. Tapping a group's margin when
 * it reads "View" sends a ViewVariableMargins request for that item's variable id, parses the
 * returned slabs into chargeItems and opens a full-screen popup that lists them through
 * RemittanceAdapter. getFilter narrows displayedServices to items whose margin type equals the
 * query, ignoring case, while allServices keeps the full list. Both view methods recolour text
 * from the stored font colour and assign the preferences field that loadCharges reads.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.menu.EightSlotBag;
import app.menu.TenBag;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

public class ServicesExpandableAdapter extends BaseExpandableListAdapter implements Filterable {
    /**
     * Full list the filter searches; it shares the constructor's list object with
     * displayedServices until a filter result replaces the latter.
     */
    private ArrayList<TenBag> allServices;
    ArrayList<TenBag> displayedServices;
    Map<String,Object> detailsMap;
    RecyclerView recyclerView;
    Activity activity;
    PopupWindow popupWindow;
    Button payButton,cancelButton;
    String variableId;
    /**
     * Assigned in getGroupView and getChildView; loadCharges reads it, which works because
     * loadCharges only runs from a margin tap on a group view that has already been bound.
     */
    SessionManager preferences;
    /**
     * Holds the last raw JSON of the charges response as received.
     */
    String response;
    /**
     * Replaced with a fresh list on each charges response and handed to the popup's adapter in
     * showPopup.
     */
    ArrayList<EightSlotBag> chargeItems;
    EightSlotBag currentCharge;
    RemittanceAdapter chargesAdapter;

    public ServicesExpandableAdapter(ArrayList<TenBag> allServices, Activity activity) {
        this.allServices = allServices;
        this.activity = activity;
        this.displayedServices = allServices;
    }



    /**
     * Builds and shows the charges popup from the chargeItems field, so loadCharges must fill that
     * list first. The pay and cancel buttons both only dismiss the window.
     */
    public void showPopup(HashMap<String, String> myHashMap, Map<String, String> keys, int type, String note) {
        detailsMap = new HashMap<>();

        LayoutInflater layoutInflater
                = activity.getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.remmitanceadapter, null);
        recyclerView = popupView.findViewById(R.id.recyclerView);
        ImageView providerLogo = popupView.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = popupView.findViewById(R.id.expandedImage);
        FontTextView note_text = popupView.findViewById(R.id.note);
        payButton = popupView.findViewById(R.id.btn_pay);
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        chargesAdapter = new RemittanceAdapter(activity,chargeItems);


        recyclerView.setAdapter(chargesAdapter);
        // create the popup window
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        boolean focusable = true;
        // Passing true for focusable lets the popup take key events such as Back, and MATCH_PARENT
        // on both sides makes it cover the screen.
        popupWindow = new PopupWindow(popupView, width, height, focusable);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A PopupWindow needs a background for outside touches to dismiss it; this one wraps a
        // null bitmap, so it draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window tolken
        popupWindow.showAtLocation(payButton, Gravity.CENTER, 0, 0);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
    }

    /**
     * Shows a progress dialog and posts the request with the user's id, role id and token from
     * preferences and with the variableId set by the margin tap. When Action is "1", it turns each
     * entry of data into an EightSlotBag and then opens the popup.
     */
    public void loadCharges() {
        ProgressDialogHelper.getInstance().show(activity,"Please Wait","While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "ViewVariableMargins");
        params.put("userid", preferences.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("variable_id", variableId);
        params.put("roleid", preferences.getString("roleid"));
        params.put("token", preferences.getString("token"));
        RestClient.getApiService().getResponse(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // Network failures are only logged; the dialog is dismissed and no popup appears.
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                try {
                    // Dismissed before parsing, so a parse error does not leave the dialog on
                    // screen.
                    ProgressDialogHelper.getInstance().dismiss();
                    String paymentResponse = RestClient.getGson().toJson(response.body());
                    ServicesExpandableAdapter.this.response=paymentResponse;
                    chargeItems = new ArrayList<>();
                    JSONObject jsonObject;
                    Log.d("estimatereachrge", "" + paymentResponse);
                    // Any other Action value leaves chargeItems as an empty list and shows
                    // nothing.
                    if (AppUtils.getJsonValue("Action", paymentResponse).equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", paymentResponse);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each entry must carry id, min_amt, max_amt, type, maximum and
                            // charges; JSONObject.getString throws on a missing key, which ends
                            // the loop and skips the popup.
                            jsonObject = jsonArray.getJSONObject(i);
                            currentCharge = new EightSlotBag();
                            currentCharge.setId(jsonObject.getString("id"));
                            currentCharge.setMinAmount(jsonObject.getString("min_amt"));
                            currentCharge.setMaxAmount(jsonObject.getString("max_amt"));
                            currentCharge.setTxnType(jsonObject.getString("type"));
                            currentCharge.setMaximum(jsonObject.getString("maximum"));
                            currentCharge.setSlot8(jsonObject.getString("charges"));
                            chargeItems.add(currentCharge);

                        }



                       // Called only after the whole array has been parsed, so the popup receives
                       // the complete list.
                       showPopup(null,null,0,"");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A group's only child is the group's item itself, so childPosition is ignored.
        return (this.displayedServices.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Reuses a recycled child view when one is given; otherwise it inflates without a parent so
     * the list supplies the layout params.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
        TenBag childService = null;
        if (childView == null) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) activity.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            childView = layoutInflater.inflate(R.layout.services_listitem_expended, null);
        }
        TextView conencton_type=(TextView)childView.findViewById(R.id.model);
        TextView limit=(TextView)childView.findViewById(R.id.limit);
        TextView connecton_hsn_name=(TextView)childView.findViewById(R.id.hsn_name);
        TextView tds_person=(TextView)childView.findViewById(R.id.tds_name);
        TextView discription=(TextView)childView.findViewById(R.id.desc);
        TextView billing_model=(FontTextView)childView.findViewById(R.id.billing_model);
        TextView acc_limit=(FontTextView)childView.findViewById(R.id.acc_limit);

        LinearLayout ll_desc=(LinearLayout)childView.findViewById(R.id.ll_desc);
        // The HSN name line is hidden on every child view.
        connecton_hsn_name.setVisibility(View.GONE);
        childService = (TenBag) getChild(groupPosition, childPosition);
        Log.e("1111","111111  description   ");

        conencton_type.setText(childService.getBilling());
        // Shows the user's amount range as min-max; for example a minimum of 100 and a maximum of
        // 5000 give "100-5000".
        limit.setText(childService.getMinAmountUser()+"-"+childService.getMaxAmountUser());

        // Also assigns the field that loadCharges reads.
        preferences = new SessionManager(activity);
        try {
            String fontColor = preferences.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                // A stored white font colour becomes black text; any other non-empty value is
                // parsed and applied, and a value that cannot be parsed is logged after the views
                // before it in this sequence have been coloured.
                if (fontColor.equals("#ffffff")) {
                    limit.setTextColor(Color.parseColor("#000000"));
                    connecton_hsn_name.setTextColor(Color.parseColor("#000000"));
                    tds_person.setTextColor(Color.parseColor("#000000"));
                    conencton_type.setTextColor(Color.parseColor("#000000"));
                    discription.setTextColor(Color.parseColor("#000000"));
                    billing_model.setTextColor(Color.parseColor("#000000"));
                    acc_limit.setTextColor(Color.parseColor("#000000"));
                } else {
                    billing_model.setTextColor(Color.parseColor(fontColor));
                    acc_limit.setTextColor(Color.parseColor(fontColor));
                    limit.setTextColor(Color.parseColor(fontColor));
                    connecton_hsn_name.setTextColor(Color.parseColor(fontColor));
                    tds_person.setTextColor(Color.parseColor(fontColor));
                    conencton_type.setTextColor(Color.parseColor(fontColor));
                    discription.setTextColor(Color.parseColor(fontColor));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, which matches getChild returning the group's item.
        return 1;
    }

    @Override
    public Filter getFilter() {
        // Makes a new filter on each call, but every filter works on the adapter's shared lists.
        return new ServicesFilter();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.displayedServices.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.displayedServices.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View groupView, ViewGroup parent) {
        // Recycled group views are reused, so the texts and click listener set below replace those
        // of the earlier row.
        if (groupView == null) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) this.activity.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            groupView = layoutInflater.inflate(R.layout.services_listitem, null);
        }
        Log.e("1111", "111111  "+groupPosition);

        final TenBag childService = this.displayedServices.get(groupPosition);


        TextView connection = (TextView) groupView.findViewById(R.id.connection);
        TextView connection_name = (TextView) groupView.findViewById(R.id.connection_name);
        TextView txt_margin_type = (TextView) groupView.findViewById(R.id.txt_margin_type);
        TextView margin = (TextView) groupView.findViewById(R.id.margin);
        View view1 = groupView.findViewById(R.id.view1);
        ImageView img_arrow=(ImageView)groupView.findViewById(R.id.img_arrow);
        preferences = new SessionManager(activity);
        try {
            String fontColor = preferences.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    connection.setTextColor(Color.parseColor("#000000"));
                    connection_name.setTextColor(Color.parseColor("#000000"));
                    txt_margin_type.setTextColor(Color.parseColor("#000000"));
                    margin.setTextColor(Color.parseColor("#000000"));
                } else {
                    connection.setTextColor(Color.parseColor(fontColor));
                    connection_name.setTextColor(Color.parseColor(fontColor));
                    txt_margin_type.setTextColor(Color.parseColor(fontColor));
                    margin.setTextColor(Color.parseColor(fontColor));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The arrow points down while the group is collapsed and up while it is expanded.
        img_arrow.setImageResource(!isExpanded?R.drawable.ic_arrow_down:R.drawable.ic_arrow_upward);
        // variable margins are shown on demand via the "View" link
        margin.setText(childService.getMarginType().equals("Variable")?"View":childService.getMargin()+"/"+childService.getType());
        // Margin types other than "Variable" show margin and type joined by a slash, so margin 5
        // and type X give "5/X". The listener checks the shown text at tap time, so only rows
        // reading "View" send a request, using the variable id of the item this listener captured.
        margin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(margin.getText().toString().equals("View")){
                    variableId=childService.getVariableId();
                    loadCharges();

                }

            }
        });
        // The margin type appears in both the connection and margin-type fields, and the service
        // provider goes in the name field.
        connection.setText(childService.getMarginType());
        txt_margin_type.setText(childService.getMarginType());
        connection_name.setText(childService.getServiceProvider());


        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children only display details and cannot be selected.
        return false;
    }

    /**
     * As with any android.widget.Filter, performFiltering runs on a worker thread and
     * publishResults runs on the UI thread.
     */
    class ServicesFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<TenBag> filteredHeirachyServices = new ArrayList<TenBag>();

            // Falls back to a copy of the displayed list if no full list was given.
            if (allServices == null)
                allServices = new ArrayList<TenBag>(displayedServices);

            // Matching is whole-value equality on margin type after both sides are lowercased, so
            // "variable" and "VARIABLE" keep items typed Variable, but "var" keeps none.
            if (constraint != null && constraint.length() != 0) {

                constraint = constraint.toString().toLowerCase();
                for (int i = 0; i < allServices.size(); i++) {
                    String data = allServices.get(i).getMarginType();

                    Log.e("11111111111", "1111111111111111    " +data.toLowerCase() +"   "+ constraint.toString());
                    if (data.toLowerCase().equals(constraint.toString()))
                    {
                        filteredHeirachyServices.add(allServices.get(i));
                    }
                }
                results.count = filteredHeirachyServices.size();
                results.values = filteredHeirachyServices;
            } else {
                // A null or empty query restores the full list object itself.
                results.count = allServices.size();
                results.values = allServices;
            }
            return results;

        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Swaps the list that the group methods read and redraws the groups.
            displayedServices = (ArrayList<TenBag>) results.values;
            notifyDataSetChanged();
        }

    }


}
