/*
 * Lists margin plans as rows with a name, notes and a count compared against the shared
 * StockRequestState total. Each row lets the user open a plan for margin editing or rename it in
 * place. Tapping edit copies the row's name, notes and id into adapter fields, then showEditPopup
 * fills a full-screen popup from them. The popup's confirm button calls updateVariable, which
 * posts the edited values; when Action is "1", it writes them back into the list and rebinds. The
 * dialog message, edit fields and popup views are fields shared across these calls, so they
 * describe one edit at a time. Text and button colours come from the session's fontcolor and color
 * entries.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.VariableMarginUpdateActivity;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.menu.PlanInfo;
import app.report.StockRequestState;
import listeners.DialogCallback;
import callback.OkCallback;
import retrofit2.Callback;
import retrofit2.Response;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.MessageDialog;

public class MarginSettingsAdapter2 extends RecyclerView.Adapter<MarginSettingsAdapter2.MarginViewHolder> {
    /**
     * The constructor replaces this with the caller's list, and a successful update changes the
     * caller's PlanInfo objects in place.
     */
    ArrayList<PlanInfo> margins = new ArrayList<>();
    Context context;
    SessionManager prefs;
    /**
     * Must be set from the server's message before showErrorDialog or showSuccessDialog runs,
     * since both read this field rather than taking a parameter.
     */
    String dialogMessage;
    MessageDialog alertDialog;
    /**
     * editName, editNotes and editMarginId describe the row chosen for editing. editName and
     * editNotes start as null, which keeps the override in onBindViewHolder off until an edit
     * begins.
     */
    String editName, editNotes, responseJson, editMarginId;
    Edittext_ipay nameInput, notesInput;
    Button_ipay cancelButton, confirmButton;
    TextInputLayout nameLayout, notesLayout;
    PopupWindow editPopup;
    /**
     * updatePosition is the list index written after a successful update, and selectedPosition is
     * the row whose bind shows editName and editNotes. Both are set together from the tapped row's
     * adapter position and both start at 0.
     */
    int updatePosition, selectedPosition;
    public MarginSettingsAdapter2(Context context, ArrayList<PlanInfo> planInfo_list){
        this.context=context;
        this.margins=planInfo_list;
        prefs=new SessionManager(context);
    }
    /**
     * Inflates the edit layout, keeps its inputs and buttons in adapter fields for updateVariable
     * to read, and shows the popup centred. editName and editNotes must be set before this runs,
     * because the inputs are filled from them.
     */
    private void showEditPopup() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.variablenameadd, null);
        nameLayout = popupView.findViewById(R.id.marginlayout);
        TextView titleMessage = (ViaTextViewBold) popupView.findViewById(R.id.complaintIdLabel);
        notesLayout = popupView.findViewById(R.id.noteslayout);
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        confirmButton = popupView.findViewById(R.id.btn_confirm);
        nameInput = popupView.findViewById(R.id.marginnameadd);
        notesInput = popupView.findViewById(R.id.marginnnotesadd);
        Bitmap transparent=null;
        // The final true makes the popup focusable so its text fields can take keyboard input, and
        // MATCH_PARENT on both sides makes it cover the whole window.
        editPopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );
        editPopup.setTouchable(true);
        editPopup.setOutsideTouchable(true);

        // The background is a drawable built from a null bitmap, so nothing is drawn behind the
        // popup's own layout.
        editPopup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), transparent));

        editPopup.setAnimationStyle(R.style.PopupAnimation);
        editPopup.getContentView().setFocusableInTouchMode(true);
        editPopup.getContentView().setFocusable(true);
        nameInput.setText(editName);
        notesInput.setText(editNotes);
        titleMessage.setText("Variable");
        confirmButton.setText("Update");
        editPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(v -> editPopup.dismiss());
        confirmButton.setOnClickListener(v -> updateVariable());
        // Typing in either field clears any error shown on the matching TextInputLayout and turns
        // its error state off.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameLayout.setError(null);
                nameLayout.setErrorEnabled(false);
            }
        });
        notesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                notesLayout.setError(null);
                notesLayout.setErrorEnabled(false);
            }
        });

        // Theming follows the same rules as applyFontColors. A fontcolor of #ffffff turns the
        // title and inputs black and leaves the buttons' text colours alone. Any other non-empty
        // value becomes the text colour everywhere. A non-empty color becomes both button
        // backgrounds. A value Color.parseColor cannot read throws, is caught below, and keeps the
        // colours already set.
        try {
            SessionManager prefs = new SessionManager(context);
            String color = prefs.getString("fontcolor");
            String color2 =  prefs.getString("color");
            if (color.length() > 0) {
                if (color.equals("#ffffff")) {

                    titleMessage.setTextColor(Color.parseColor("#000000"));
                    nameInput.setTextColor(Color.parseColor("#000000"));
                    notesInput.setTextColor(Color.parseColor("#000000"));

                } else {

                    titleMessage.setTextColor(Color.parseColor(color));
                    cancelButton.setTextColor(Color.parseColor(color));
                    confirmButton.setTextColor(Color.parseColor(color));
                    nameInput.setTextColor(Color.parseColor(color));
                    notesInput.setTextColor(Color.parseColor(color));

                }
            }

            if(color2.length()>0){
                cancelButton.setBackgroundColor(Color.parseColor(color2));
                confirmButton.setBackgroundColor(Color.parseColor(color2));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }
    @Override
    public void onBindViewHolder(@NonNull MarginViewHolder holder, int position) {
        // nameValue and marginNameValue both start from the plan's margin name, but only
        // marginNameValue can be replaced by the edit override below.
        holder.nameValue.setText(margins.get(position).getMarginName());
        holder.updateValue.setText("Variables Updated");
        holder.marginNameValue.setText(margins.get(position).getMarginName());
        holder.notesValue.setText(margins.get(position).getNotes());
        // Shows the count over the total held in StockRequestState, for example 3/5.
        holder.countValue.setText(margins.get(position).getCount()+"/"+ StockRequestState.getInstance().getTotalAmount());
        // Both strings must parse as integers, or NumberFormatException leaves this bind. With 3
        // and 5 the first background is used; with 5 and 5, or 6 and 5, the second is used.
        if(Integer.parseInt(margins.get(position).getCount())<Integer.parseInt(StockRequestState.getInstance().getTotalAmount())){
            holder.countValue.setBackgroundColor(Color.parseColor("#ffd50710"));
        }
        else{
            holder.countValue.setBackgroundColor(Color.parseColor("#ff056f00"));
        }

        // After an edit, the selected row shows editName and editNotes instead of the list values,
        // but only while both are non-empty.
        if (selectedPosition == position && editName != null && editNotes != null && editName.length() > 0 && editNotes.length() > 0) {
            holder.marginNameValue.setText(editName);
            holder.notesValue.setText(editNotes);
        }
        // Opens VariableMarginUpdateActivity with the plan's id and name. NEW_TASK lets the launch
        // work when the context is not an Activity.
        holder.marginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, VariableMarginUpdateActivity.class);
                intent.putExtra("marginid",margins.get(position).getId());
                intent.putExtra("margin_name",margins.get(position).getMarginName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Reads the plan through the position captured at bind time, records both positions from
        // getAdapterPosition, then opens the popup with the copied values.
        holder.editButton.setOnClickListener(v -> {
            updatePosition = holder.getAdapterPosition();
            editName = margins.get(position).getMarginName();
            editNotes = margins.get(position).getNotes();
            editMarginId = margins.get(position).getId();
            selectedPosition = holder.getAdapterPosition();

            showEditPopup();
        });
        // Runs after the texts are set. It changes text colours and button backgrounds only, so
        // the count background chosen above stays.
        applyFontColors(holder);

    }

    @NonNull
    @Override
    public MarginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MarginViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.marginsettingsadapter, parent, false));
    }

    /**
     * Shows dialogMessage in a MessageDialog whose single OK button only closes it.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(context);
        alertDialog.setTitle("");
        alertDialog.setMessage(dialogMessage);
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows dialogMessage through the shared ProgressDialogHelper alert; its Ok callback calls the
     * helper's dismiss.
     */
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(context, "", dialogMessage, "Ok", new OkCallback() {

            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismiss();
            }

        });
    }


    @Override
    public int getItemCount() {
        return margins.size();
    }
    /**
     * statusValue and the two labels are only recoloured; binds never set their text.
     */
    public class MarginViewHolder extends RecyclerView.ViewHolder{
        FontTextView nameValue,statusValue,marginLabel,notesLabel,updateValue;
       ViaTextViewBold marginNameValue,notesValue,countValue;
       Button_ipay marginButton,editButton;
        public MarginViewHolder(@NonNull View itemView) {
            super(itemView);
            nameValue=itemView.findViewById(R.id.namevalue);
            marginNameValue=itemView.findViewById(R.id.marginnamevalue);

            notesValue=itemView.findViewById(R.id.notesvalue);
            statusValue=itemView.findViewById(R.id.statusvalue);
            marginButton=itemView.findViewById(R.id.marginbutton);
            editButton=itemView.findViewById(R.id.margineditvalue);
            marginLabel=itemView.findViewById(R.id.marginname);
            notesLabel=itemView.findViewById(R.id.notes);
            updateValue=itemView.findViewById(R.id.updatevalue);
            countValue=itemView.findViewById(R.id.countvalue);
        }
    }
    /**
     * Sends the popup's name and notes for editMarginId. The progress dialog is hidden on failure,
     * on an error Action, on success and when parsing the response throws.
     */
    public void updateVariable() {
        // A network failure is only logged, and the user sees no message dialog.
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> map = new HashMap<>();
        // The request carries the operation type and session credentials, plus uid set to the plan
        // id chosen for editing. It also carries the two popup inputs as read when confirm was
        // tapped.
        map.put("type", "AddNewVariable");
        map.put("userid", prefs.getString("userid"));
        map.put("uid", editMarginId);
        map.put("variable_name", nameInput.getText().toString());
        map.put("notes", notesInput.getText().toString());
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        map.put("roleid", prefs.getString("roleid"));
        map.put("token", prefs.getString("token"));
        map.put("network1", prefs.getString("network1"));
        map.put("network2", prefs.getString("network2"));
        map.put("networktype", prefs.getString("networktype"));
        RestClient.getApiService().getResponse(map).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                Log.d("throwable",""+t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    dialogMessage = new String();
                    // The untyped body is turned back into JSON text with Gson, so
                    // AppUtils.getJsonValue can read Action and message from it. Action is
                    // compared as the string "1".
                    responseJson = RestClient.getGson().toJson(response.body());
                    if (AppUtils.getJsonValue("Action", responseJson).equals("1")) {
                        // On success the popup closes and the inputs are copied into editName and
                        // editNotes, which keeps the selected-row override in onBindViewHolder
                        // matching the list.
                        editPopup.dismiss();
                        dialogMessage = AppUtils.getJsonValue("message", responseJson);
                        editName = nameInput.getText().toString();
                        editNotes = notesInput.getText().toString();

                        // The updated name goes into setMarginName, which the row shows in
                        // marginNameValue.
                        margins.get(updatePosition).setMarginName(editName);
                        margins.get(updatePosition).setNotes(editNotes);
                        ProgressDialogHelper.getInstance().dismiss();
                        // Rebinds every row, so the row at updatePosition shows the new name and
                        // notes.
                        notifyDataSetChanged();
                        showSuccessDialog();

                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        // Any other Action shows the server's message in the error dialog.
                        dialogMessage = AppUtils.getJsonValue("message", responseJson);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogHelper.getInstance().dismiss();
                }
            }
        });

    }
    /**
     * Recolours one row from the session's fontcolor and color entries. In the white case the two
     * buttons keep their own text colours.
     */
    void applyFontColors(@NonNull MarginSettingsAdapter2.MarginViewHolder holder){
        try{

            SessionManager prefs=new SessionManager(context);
            String   color =prefs.getString("fontcolor");
            String  color2=prefs.getString("color");
            if(color.length()>0){
                if(color.equals("#ffffff")){
                    // white theme: use black text
                    holder.nameValue.setTextColor(Color.parseColor("#000000"));
                    holder.statusValue.setTextColor(Color.parseColor("#000000"));
                    holder.marginNameValue.setTextColor(Color.parseColor("#000000"));
                    holder.notesValue.setTextColor(Color.parseColor("#000000"));
                    holder.marginLabel.setTextColor(Color.parseColor("#000000"));
                    holder.notesLabel.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    holder.nameValue.setTextColor(Color.parseColor(color));
                    holder.statusValue.setTextColor(Color.parseColor(color));
                    holder.marginNameValue.setTextColor(Color.parseColor(color));
                    holder.notesValue.setTextColor(Color.parseColor(color));
                    holder.marginButton.setTextColor(Color.parseColor(color));
                    holder.editButton.setTextColor(Color.parseColor(color));
                    holder.marginLabel.setTextColor(Color.parseColor(color));
                    holder.notesLabel.setTextColor(Color.parseColor(color));

                }
            }






            // A non-empty color fills both button backgrounds, whichever text-colour branch ran.
            if(color2.length()>0){
                holder.marginButton.setBackgroundColor(Color.parseColor(color2));
                holder.editButton.setBackgroundColor(Color.parseColor(color2));

            }
        }catch (Exception ex){
            // A fontcolor or color that Color.parseColor rejects lands here, and the colours
            // applied before it stay.
            ex.printStackTrace();
        }
    }
}
