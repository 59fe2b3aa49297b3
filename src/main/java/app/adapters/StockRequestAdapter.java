/*
 * Lists stock requests from HashMap rows and lets the user change the status of a pending request.
 * Tapping the card of a "Pending" row stores that row's status, account, user_id and id in adapter
 * fields. It then opens a full-screen popup form in which the user picks a new status. Confirming
 * sends a "Mark_Credit_Report_Update" request through the Retrofit client. A loading dialog is
 * shown while the request runs. When the server returns Action "1", a success alert is shown, and
 * its OK button notifies the BranchSelectListener. Any other response, and any network failure,
 * shows a message dialog. The form, the progress dialog and the response text live in shared
 * fields, so each step reads what the step before it wrote.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import callback.ApiService;
import callback.BranchSelectListener;
import callback.OkCallback;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class StockRequestAdapter extends RecyclerView.Adapter<StockRequestAdapter.StockRequestHolder> {
    /**
     * Called with five empty strings once the user acknowledges a successful update.
     */
    BranchSelectListener listener;


    public class StockRequestHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final ViaTextViewBold nameText;
        public final FontTextView dateText;
        public final ViaTextViewBold amountText;
        public final ImageView logo;
        public final ViaTextViewBold statusText;
        public final CardView cardView;

        public StockRequestHolder(View itemView) {
            super(itemView);
            root=itemView;
            logo=root.findViewById(R.id.mvImage);
            nameText=root.findViewById(R.id.mvName);
            dateText=root.findViewById(R.id.tvDate);
            amountText=root.findViewById(R.id.tvAmount);
            statusText=root.findViewById(R.id.tvSuccessStatus);
            cardView = root.findViewById(R.id.shadow_view);
        }
    }
    /**
     * items and filteredItems start as the same list from the constructor; binding and the row
     * count read filteredItems.
     */
    ArrayList<HashMap<String,String>>items=new ArrayList<>();
    ArrayList<HashMap<String,String>>filteredItems=new ArrayList<>();

    Activity activity;
    SessionManager prefs;

    /**
     * Requires showProgress to have run first, since progressDialog is only assigned there.
     */
    private void hideProgress(){
        progressDialog.dismiss();
    }
    private ArrayList<String> options;
    /**
     * Builds a new form on each call; status, account, userId and recordId must already be set by
     * a card click, because the label and the default choice come from them.
     */
    private void showUpdateDialog(){
        options = new ArrayList<>();
        options.add("Pending");
        options.add("Received");



        LayoutInflater inflater2 = activity.getLayoutInflater();
        View view = inflater2.inflate(R.layout.addstockrequest, null);
        // The previous choice is cleared; the actual value sent comes from selectEdit's text, not
        // from this field.
        selectedValue = new String();
        selectLayout = view.findViewById(R.id.selectstockrequest);
        TextInputLayout stockamountvlayout = view.findViewById(R.id.stockamountvlayout);
        // The amount field is hidden, so this form only changes the status and the remarks.
        stockamountvlayout.setVisibility(View.GONE);

        ViaTextViewBold complaintIdLabel = view.findViewById(R.id.complaintIdLabel);
        // The heading reads account-user-status, for example "ACC1-42-Pending".
        complaintIdLabel.setText(account+"-"+userId+"-"+status);
        notesLayout = view.findViewById(R.id.noteslayout);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
        selectEdit = view.findViewById(R.id.selectstockedit);
        amountEdit = view.findViewById(R.id.stockamount);
        remarksEdit = view.findViewById(R.id.marginnnotesadd);

        confirmButton.setText("UPDATE");

        // The status field starts with the row's current status, so confirming without picking one
        // sends "Pending" again.
        selectEdit.setText(status);
        selectEdit.setCompoundDrawablesWithIntrinsicBounds(null,null, AppCompatResources.getDrawable(activity,R.drawable.ic_arrow_drop_down_black),null);
        selectEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog("",options);
            }
        });

        // A focusable popup that fills the screen; outside touches dismiss it, which the
        // background drawable set below allows on older platform versions.
        popup = new PopupWindow(
                view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);

        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);

        // Shown centred over the window that owns the inflated view.
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the request starts, so the loading dialog appears on
                // its own.
                popup.dismiss();
                submitUpdate();
            }
        });
    }
    private void showProgress(){
        progressDialog = new LoadingDialog(activity);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }
    void submitUpdate(){
        // Sets progressDialog, which hideProgress later needs in both callback paths.
        showProgress();

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", "Mark_Credit_Report_Update");
        // Session values come from the preferences opened in the constructor; status and remarks
        // come from the form fields of the open popup.
        parameters.put("userid", prefs.getString("userid"));
        parameters.put("eDevice", "ANDROID");
        parameters.put("admin_id", "10001");
        parameters.put("status", selectEdit.getText().toString());
        // recordId and account come from the row tapped most recently.
        parameters.put("uid", recordId);
        parameters.put("account", account);
        parameters.put("roleid", prefs.getString("roleid"));
        parameters.put("token", prefs.getString("token"));
        parameters.put("network1", prefs.getString("network1"));
        parameters.put("network2", prefs.getString("network2"));
        parameters.put("networktype", prefs.getString("networktype"));
        parameters.put("remarks", remarksEdit.getText().toString());

        RestClient.getClient().create(ApiService.class).getResponse(parameters).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // message is cleared first, so a response without a "message" key falls back to
                // the default text in the message dialog.
                message=new String();

                // The body is turned back into JSON text so that AppUtils.getJsonValue can read
                // single keys from it.
                responseBody= RestClient.getGson().toJson(response.body());
                String action= AppUtils.getJsonValue("Action",responseBody);

                hideProgress();
                message=AppUtils.getJsonValue("message",responseBody);
                // Only an "Action" value of "1" (any case) counts as success; every other value
                // goes to the message dialog.
                if(action.equalsIgnoreCase("1"))
                    showSuccessDialog();
                else
                    showMessageDialog();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // message is not reset on failure, so the dialog shows the text left by the last
                // response, or the default text if none was stored.
                hideProgress();
                showMessageDialog();
            }
        });

    }
    PopupWindow popup;
    Edittext_ipay selectEdit;
    Edittext_ipay amountEdit;
    Edittext_ipay remarksEdit;
    Button_ipay cancelButton;
    Button_ipay confirmButton;
    TextInputLayout selectLayout;
    TextInputLayout notesLayout;
    String message;
    String account;
    String responseBody;
    /**
     * The list dialog does not block, so the value returned is whatever selectedValue held when
     * the call began; the user's pick reaches the form later by being written into selectEdit.
     */
    public String showOptionsDialog(String str, ArrayList<String> strings) {



        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        for(int i=0;i<strings.size();i++)
            arrayAdapter.add(strings.get(i) );

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writing the pick into selectEdit is what submitUpdate later sends as the new
                // status.
                selectedValue=arrayAdapter.getItem(which);

                selectEdit.setText(selectedValue);
            }
        });

        builder.show();


        return selectedValue;
    }
    String selectedValue;
    LoadingDialog progressDialog;
    /**
     * The context is cast to Activity, since the popup, dialogs and image loading need an
     * activity; the preferences are opened once here and reused by every bind and request.
     */
    public StockRequestAdapter(Context context, ArrayList<HashMap<String,String>>items, BranchSelectListener listener){
        this.items=items;
        this.activity=(Activity)context;
        this.prefs=new SessionManager(this.activity);
        this.filteredItems=items;
        this.listener=listener;
    }

    @NonNull
    @Override
    public StockRequestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StockRequestHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.customersearchnewlayout,parent,false)
        );
    }
    String status;
    String recordId;
    String userId;
    @Override
    public void onBindViewHolder(@NonNull StockRequestHolder holder, int position) {
        try{
            // Each row is a string map; the keys used here are account, amount, service, status
            // and provider_key.
            HashMap<String,String>item=filteredItems.get(position);

            holder.nameText.setText(item.get("account"));
            holder.amountText.setText(item.get("amount"));
            holder.dateText.setText(item.get("service"));

            holder.statusText.setText(item.get("status"));

            // The logo URL is the stored domain plus "/images/services/", the provider key and
            // ".png"; Glide caches both the source and the resized image on disk.
            Glide.with(activity)
                    .load(prefs.getString("domain")+"/images/services/"+item.get("provider_key")+".png")
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.logo);

            // Pending is drawn yellow, while Success and Received are drawn green; any other
            // status leaves the colour as it was, which on a recycled row may be the previous
            // row's colour.
            if(item.get("status").equals("Pending"))
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.yellow_a700));
            else if(item.get("status").equals("Success"))
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.green_success));
            else if(item.get("status").equals("Received"))
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.green_success));

            // only pending requests can be updated
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is checked at tap time through the captured map, so rows in any
                    // other state ignore the tap.
                    if(item.get("status").equals("Pending"))
                    {
                        status = item.get("status");

                        account = item.get("account");
                        userId = item.get("user_id");

                        recordId = item.get("id");

                        showUpdateDialog();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    MessageDialog infoDialog;
    public void showMessageDialog(){
        infoDialog=new MessageDialog(activity);
        infoDialog.setTitle("");
        // A null or empty server message falls back to a generic error text.
        if(message != null && message.length() > 0)
            infoDialog.setMessage(message);
        else
            infoDialog.setMessage("Oops Something Went Wrong");
        infoDialog.setButtonText("OK");
        infoDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
        infoDialog.show();
    }
    public void showSuccessDialog(){
        // The alert shows the server message; OK closes it and then notifies the listener, so the
        // owner can refresh the list.
        ProgressDialogHelper.getInstance().showAlert(activity, message, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
                listener.onBranchSelected("","","","","");
            }
        });
    }
    @Override
    public int getItemCount() {
        // Counts filteredItems, the list that onBindViewHolder indexes.
        return filteredItems.size();
    }
}
