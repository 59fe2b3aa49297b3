/*
 * Shows member profiles as cards that can be searched, tapped to dial the member, or tapped to
 * open an edit screen after two server lookups. Binding reads displayedMembers, which starts as
 * the same list as allMembers and is replaced by the filter. A card tap runs loadCircles, which
 * shows a progress dialog and requests circle data. Only when that reply has Action "1" does it
 * call fetchMarginsAndOpen, which requests margin data and on success starts
 * MemberDetailsEditActivity with the member's fields as extras. Both replies are stored in the
 * StockRequestState singleton before the next screen opens.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import callback.ApiService;
import app.menu.MenuItemData;
import app.menu.PlanInfo;
import app.menu.ProviderProfile;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import app.report.StockRequestState;

import com.talreza.Common.RestClient;
import com.talreza.MemberDetailsEditActivity;
import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Item count and bound rows both come from displayedMembers, while allMembers is kept as the
 * source that the filter searches.
 */
public class MemberDetailsAdapter extends RecyclerView.Adapter
        < MemberDetailsAdapter .MemberViewHolder > {


    /**
     * Full member list handed to the constructor. The filter reads it and never changes it, so
     * clearing the search restores every member.
     */
    private ArrayList < ProviderProfile > allMembers = new ArrayList<>();
    Context context;
    /**
     * Last raw reply serialized to JSON by either request callback. Both callbacks write it, so it
     * holds whichever reply was handled last.
     */
    String response;
    /**
     * Rebuilt on each successful circle reply and handed to StockRequestState.setDistributors.
     */
    ArrayList < MenuItemData > circles;
    /**
     * Rebuilt on each margin reply and handed to StockRequestState.setStockRequests.
     */
    ArrayList < PlanInfo > margins = new ArrayList<>();
    /**
     * Holds the server message from the most recent circle reply whose Action was not "1".
     */
    String errorMessage;
    /**
     * List currently shown. It starts as the very same instance as allMembers and is swapped for a
     * filtered list by publishResults.
     */
    ArrayList < ProviderProfile > displayedMembers = new ArrayList<>();
   SessionManager prefs;
    /**
     * Needed for the CALL_PHONE permission request, which has to go through an Activity.
     */
    Activity activity;
    /**
     * members is stored by reference in both fields, not copied, so changes the caller makes to it
     * show here until the first filter run replaces displayedMembers.
     */
    public MemberDetailsAdapter(Context context,
                                ArrayList < ProviderProfile > members,
                                Activity activity) {
        this.context = context;
        this.allMembers = members;
        prefs = new SessionManager(context);

        displayedMembers = members;
        this.activity = activity;
    }

    /**
     * Applies the session's "fontcolor" setting to all eight label and value texts. An unset or
     * empty setting leaves the colors as they are, and white ("#ffffff") is replaced by black. A
     * value that Color.parseColor cannot read throws on the first call, before any text is
     * recolored, and the exception is only printed.
     */
    void applyFontColor(MemberViewHolder holder) {
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontColor = sessionManager.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    holder.labelName.setTextColor(Color.parseColor("#000000"));
                    holder.labelMobile.setTextColor(Color.parseColor("#000000"));
                    holder.valueName.setTextColor(Color.parseColor("#000000"));
                    holder.valueMobile.setTextColor(Color.parseColor("#000000"));
                    holder.labelStatus.setTextColor(Color.parseColor("#000000"));
                    holder.valueStatus.setTextColor(Color.parseColor("#000000"));
                    holder.labelRole.setTextColor(Color.parseColor("#000000"));
                    holder.valueRole.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.labelName.setTextColor(Color.parseColor(fontColor));
                    holder.labelMobile.setTextColor(Color.parseColor(fontColor));
                    holder.valueName.setTextColor(Color.parseColor(fontColor));
                    holder.valueMobile.setTextColor(Color.parseColor(fontColor));
                    holder.labelStatus.setTextColor(Color.parseColor(fontColor));
                    holder.valueStatus.setTextColor(Color.parseColor(fontColor));
                    holder.labelRole.setTextColor(Color.parseColor(fontColor));
                    holder.valueRole.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBindViewHolder(MemberViewHolder holder, final int position) {
        // Each bind reads from displayedMembers, so position refers to the filtered list currently
        // shown, not to allMembers.
        final ProviderProfile member = displayedMembers.get(position);

        // Name and id are joined, so a member named X with id 12 shows as "X - 12".
        holder.valueName.setText(member.getName()+" - "+member.getId());

        holder.valueMobile.setText(member.getMobile());
        holder.valueStatus.setText(member.getStatus());
        holder.valueRole.setText(member.getRoleName());
        // A tap on the number either asks for CALL_PHONE or dials directly. When permission is
        // missing, no call is placed on that tap, and the result of the request (code 101) goes to
        // the activity.
        holder.valueMobile.setOnClickListener(view -> {
            int permission = ContextCompat
                    .checkSelfPermission(context, android.Manifest.permission.CALL_PHONE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{ android.Manifest.permission.CALL_PHONE }, 101);
            } else {
                // ACTION_CALL places the call without a dialer confirmation, which is why the
                // permission check has to come first.
                Intent intent = new Intent(android.content.Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + member.getMobile()));
                context.startActivity(intent);
            }
        });
        // position is captured at bind time and passed down the whole request chain, where it
        // indexes displayedMembers again when the margin reply arrives.
        holder.cardView.setOnClickListener(view -> {
            loadCircles(position);
        });
        // Colors are applied on every bind from the current session value.
        applyFontColor(holder);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_details, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public int getItemCount() { return displayedMembers.size(); }


    /**
     * Returns a new Filter on each call. performFiltering runs on a background thread and
     * publishResults on the UI thread, so only publishResults replaces displayedMembers and
     * refreshes the list.
     */
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint throws here, while an empty one shows the whole list.
                String key = constraint.toString();
                ArrayList < ProviderProfile > matched = allMembers;
                // No filter, show all items
                if (key.isEmpty()) {
                    // The shared field is left alone here and is set only in publishResults.
                    matched = allMembers;
                }
                else {

                    ArrayList < ProviderProfile > filteredList = new ArrayList<>();

                    // Loop through all members and add matching ones
                    for (ProviderProfile wallet : allMembers) {
                        // A member matches when the key, in lower case, appears anywhere in its
                        // id, name or role name. For example, key "ret" matches role "Retailer".
                        if (wallet.getId().toLowerCase().contains(key.toLowerCase())
                                || wallet.getName().toLowerCase().contains(key.toLowerCase())
                                || wallet.getRoleName().toLowerCase().contains(key.toLowerCase())
                                || wallet.getId().toLowerCase().contains(key.toLowerCase())) {
                            filteredList.add(wallet);
                        }
                        // The local list is reassigned on every pass, so it always holds the
                        // list matched so far. If allMembers is empty, it keeps the full list.
                        matched = filteredList;
                    }
                }

                // Prepare filter results
                FilterResults results = new FilterResults();
                results.values = matched;

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast relies on performFiltering always putting an ArrayList in values.
                displayedMembers = (ArrayList<ProviderProfile>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Second step of the card-tap chain, called by loadCircles only after a successful circle
     * reply. The progress dialog is already showing, and this method closes it on each of its four
     * outcomes: failure, success, non-success and exception.
     */
    public void fetchMarginsAndOpen(int position) {
        // Sends the session's user id, role id, token and network values from SessionManager, and
        // type selects the margin lookup.
        HashMap < String, String > summaryRequest = new HashMap <> ();
        summaryRequest.put("type", "user_margin_type");
        summaryRequest.put("userid", prefs.getString("userid"));
        summaryRequest.put("eDevice", "ANDROID");
        summaryRequest.put("admin_id", "10001");
        summaryRequest.put("roleid", prefs.getString("roleid"));
        summaryRequest.put("token", prefs.getString("token"));
        summaryRequest.put("network1", prefs.getString("network1"));
        summaryRequest.put("network2", prefs.getString("network2"));
        summaryRequest.put("networktype", prefs.getString("networktype"));
        // enqueue runs the request off the main thread and delivers a callback later, so this
        // method returns before any result exists.
        Call < Object > call = RestClient.getClient().create(ApiService.class).getResponse(summaryRequest);

        call.enqueue(new Callback < Object > () {

            @Override

            public void onFailure(Call < Object > call, Throwable t) {

                // On a network failure the progress dialog shown by loadCircles is dismissed
                // on this path.
                Log.d("throwablemsg", "" + t.getMessage());
                ProgressDialogHelper.getInstance().dismiss();
                Toast.makeText(context, "Network error, please try again", Toast.LENGTH_SHORT).show();

            }

            @Override

            public void onResponse(Call < Object > call, Response < Object > apiResponse) {

                try {
                    response = "";
                    // margins is rebuilt from scratch, so a repeated tap does not add to the
                    // previous reply's entries.
                    margins = new ArrayList < > ();

                    // The body arrives as a generic Object and is turned back into a JSON string,
                    // so AppUtils can read fields by name.
                    response = RestClient.getGson().toJson(apiResponse.body());

                    Log.d("stocktrasnfer", "" + response);

                    // Only Action "1" counts as success. Any other value just closes the dialog,
                    // with no message shown.
                    if (AppUtils.getJsonValue("Action", response).equals("1")) {

                        JSONArray data = AppUtils.getJsonArray("data", response);

                        // Each entry must have all six keys as strings. A missing key throws, and
                        // the catch below then dismisses the dialog and skips the navigation.
                        for (int s = 0; s < data.length(); s++) {
                            PlanInfo vm = new PlanInfo();
                            vm.setId(data.getJSONObject(s).getString("id"));
                            vm.setMarginName(data.getJSONObject(s).getString("margin_name"));
                            vm.setParent(data.getJSONObject(s).getString("parent"));
                            vm.setNotes(data.getJSONObject(s).getString("notes"));
                            vm.setStatus(data.getJSONObject(s).getString("status"));
                            vm.setCount(data.getJSONObject(s).getString("count"));
                            margins.add(vm);

                        }

                        // The servicecount value and the parsed margins are stored in
                        // StockRequestState before the edit screen starts, so they are in place
                        // when it opens.
                        StockRequestState.getInstance().setTotalAmount(AppUtils.getJsonValue("servicecount", response));
                        StockRequestState.getInstance().setStockRequests(margins);
                        ProgressDialogHelper.getInstance().dismiss();
                        // Each extra is read from displayedMembers when the reply arrives, using
                        // the position captured at tap time. Every key ends in "Str", and the auto
                        // stock amount comes from getAmount.
                        context.startActivity(new Intent(context, MemberDetailsEditActivity.class)
                                .putExtra("nameStr", displayedMembers.get(position).getName())
                                .putExtra("idStr", displayedMembers.get(position).getId())
                                .putExtra("rolenameStr", displayedMembers.get(position).getRoleName())
                                .putExtra("statusStr", displayedMembers.get(position).getStatus())
                                .putExtra("mobileStr", displayedMembers.get(position).getMobile())
                                .putExtra("zoneStr", displayedMembers.get(position).getZone())
                                .putExtra("margin_idStr", displayedMembers.get(position).getMarginId())
                                .putExtra("txn_rightsStr", displayedMembers.get(position).getTxnRights())
                                .putExtra("ret_col_statusStr", displayedMembers.get(position).getRetColStatus())
                                .putExtra("sms_statusStr", displayedMembers.get(position).getSmsStatus())
                                .putExtra("bal_low_actionStr", displayedMembers.get(position).getBalLowAction())
                                .putExtra("bal_valueStr", displayedMembers.get(position).getBalValue())
                                .putExtra("auto_stock_statusStr", displayedMembers.get(position).getAutoStockStatus())
                                .putExtra("auto_stock_valueStr", displayedMembers.get(position).getAutoStockValue())
                                .putExtra("min_balanceStr", displayedMembers.get(position).getMinBalance())
                                .putExtra("ret_auto_stock_statusStr", displayedMembers.get(position).getRetAutoStockStatus())
                                .putExtra("two_factorStr", displayedMembers.get(position).getTwoFactor())
                                .putExtra("payout_typeStr", displayedMembers.get(position).getPayoutType())
                                .putExtra("col_statusStr", displayedMembers.get(position).getColStatus())
                                .putExtra("auto_stock_amountStr", displayedMembers.get(position).getAmount())

                        );

                    } else {
                        ProgressDialogHelper.getInstance().dismiss();

                    }

                } catch (Exception e) {

                    // Any parsing exception ends here: the stack trace is printed, the dialog
                    // closes, and no screen opens.
                    e.printStackTrace();
                    ProgressDialogHelper.getInstance().dismiss();

                }

            }

        });
    }

    /**
     * Loads circle/state data from API, then fetches margins.
     */
    public void loadCircles(int position) {
        // The dialog opened here is closed by fetchMarginsAndOpen, or here on a failure, a
        // non-success response or a parsing error.
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");

        // Besides the common session fields, this request sends the app version and version code,
        // and type "circle" selects the circle lookup.
        HashMap < String, String > summaryRequest = new HashMap <> ();
        summaryRequest.put("type", "circle");
        summaryRequest.put("userid", prefs.getString("userid"));
        summaryRequest.put("eDevice", "ANDROID");
        summaryRequest.put("admin_id", "10001");
        summaryRequest.put("roleid", prefs.getString("roleid"));
        summaryRequest.put("token", prefs.getString("token"));
        summaryRequest.put("appversion", "1.0.6");
        summaryRequest.put("appversioncode", AppUtils.appVersionCode);
        summaryRequest.put("network1", prefs.getString("network1"));
        summaryRequest.put("network2", prefs.getString("network2"));
        summaryRequest.put("networktype", prefs.getString("networktype"));
        Call < Object > call = RestClient.getClient().create(ApiService.class).getResponse(summaryRequest);

        call.enqueue(new Callback < Object > () {

            @Override

            public void onFailure(Call < Object > call, Throwable t) {

                Log.d("throwablemsg", "" + t.getMessage());
                ProgressDialogHelper.getInstance().dismiss();
                Toast.makeText(context, "Network error, please try again", Toast.LENGTH_SHORT).show();

            }

            @Override

            public void onResponse(Call < Object > call, Response < Object > apiResponse) {

                try {

                    response = "";
                    // circles is replaced before parsing. If parsing throws, the partial list is
                    // never passed to StockRequestState.
                    circles = new ArrayList < > ();
                    response = RestClient.getGson().toJson(apiResponse.body());

                    Log.d("stocktrasnfer", "" + response);


                    // On Action "1" the circle array is parsed and the chain continues. Otherwise
                    // the server's message is shown.
                    if (AppUtils.getJsonValue("Action", response).equals("1")) {

                        JSONArray circle = AppUtils.getJsonArray("circle", response);


                        for (int s = 0; s < circle.length(); s++) {

                            MenuItemData vm = new MenuItemData();

                            vm.setId(circle.getJSONObject(s).getString("state_id"));
                            vm.setCode(circle.getJSONObject(s).getString("code"));
                            vm.setName(circle.getJSONObject(s).getString("state_name"));
                            vm.setStateCode(circle.getJSONObject(s).getString("state_code"));
                            vm.setStatus(circle.getJSONObject(s).getString("eStatus"));
                            // This second setId replaces the value taken from "state_id", so each
                            // entry's id ends up as its "circle" value.
                            vm.setId(circle.getJSONObject(s).getString("circle"));
                            circles.add(vm);

                        }

                        StockRequestState.getInstance().setDistributors(circles);

                        // The dialog stays open here, and fetchMarginsAndOpen takes over closing
                        // it.
                        fetchMarginsAndOpen(position);
                    } else {

                        // The message is stored and displayed, and the dialog is closed on
                        // this path.
                        errorMessage = AppUtils.getJsonValue("message", response);
                        ProgressDialogHelper.getInstance().dismiss();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    ProgressDialogHelper.getInstance().dismiss();

                }

            }

        });
    }
    /**
     * Looks up the four label and value pairs and the card once per inflated view, so binding only
     * sets text, colors and listeners.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        FontTextView labelName, labelMobile;
        ViaTextViewBold valueName, valueMobile;

        FontTextView labelStatus, labelRole;
        ViaTextViewBold valueStatus, valueRole;
        CardView cardView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            labelName = itemView.findViewById(R.id.nameLabel);
            labelMobile = itemView.findViewById(R.id.mobileLabel);
            valueName = itemView.findViewById(R.id.nameVale);
            valueMobile = itemView.findViewById(R.id.mobileValue);

            labelStatus = itemView.findViewById(R.id.statusLabel);
            valueStatus = itemView.findViewById(R.id.statusValue);
            labelRole = itemView.findViewById(R.id.roleLabel);
            valueRole = itemView.findViewById(R.id.roleValue);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }
}
