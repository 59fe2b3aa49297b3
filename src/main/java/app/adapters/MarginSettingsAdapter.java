/*
 * Shows a list of margin plans, each row with its name, notes and a count measured against a
 * shared total, and lets the user open a per-plan screen or edit the name and notes in a
 * full-screen popup. onBindViewHolder fills each row and wires its buttons. The edit button copies
 * the row's values and index into adapter fields, then showEditPopup builds the popup, whose
 * update button calls updateMargin. updateMargin posts the typed values to the server and, when
 * the reply's Action is "1", writes them into the list item at the stored index and redraws every
 * row. Row and popup colors come from the session's font and background color settings.
 */
package app.adapters;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.MarginEditOption;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import app.menu.PlanInfo;
import callback.ApiService;
import callback.OkCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import app.report.StockRequestState;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class MarginSettingsAdapter extends RecyclerView.Adapter<MarginSettingsAdapter.MarginViewHolder> {

    /**
     * Backing list for the rows. The constructor replaces this empty default with the caller's
     * list by reference, so edits saved in updateMargin change the caller's objects too.
     */
    ArrayList<PlanInfo> items = new ArrayList<PlanInfo>();
    Context context;
    SessionManager prefs;
    /**
     * The server reply serialized back to JSON text, from which Action and message are read.
     */
    String responseBody;
    /**
     * Text for the next dialog. updateMargin sets it before calling showMessageDialog or
     * showSuccessMessage, which read it.
     */
    String message;
    MessageDialog dialog;
    Edittext_ipay marginNameInput,notesInput;
    TextInputLayout nameLayout,notesLayout;
    Button_ipay cancelButton,updateButton;
    PopupWindow popupWindow;
    /**
     * marginName, notes and marginId hold the row chosen for editing. They seed the popup fields
     * and, after a successful update, hold the saved values.
     */
    String marginName;
    String notes;
    String marginId;
    /**
     * Adapter index of the row being edited; updateMargin writes the saved values into items at
     * this index.
     */
    int selectedPosition;
    /**
     * Row whose popup values override its bound text. The starting value -1 matches no row, so
     * nothing is overridden until Edit is tapped.
     */
    int editPosition=-1;

    public MarginSettingsAdapter(Context context, ArrayList<PlanInfo> items) {
        this.context = context;
        this.items = items;
        // The session settings object is created once here, and updateMargin reads its request
        // fields from it.
        prefs = new SessionManager(context);
    }



    /**
     * Binds one row. nameView and marginNameView both get the plan name, and countView shows the
     * count over the shared total: a count of "3" with a total of "5" reads "3/5".
     */
    @Override
    public void onBindViewHolder(@NonNull MarginViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.nameView.setText(items.get(position).getMarginName());
        holder.marginNameView.setText(items.get(position).getMarginName());
        holder.notesView.setText(items.get(position).getNotes());
        holder.countView.setText(items.get(position).getCount()+"/"+ StockRequestState.getInstance().getTotalAmount());

        // Both values are parsed as integers, so a non-numeric count or total throws here. With 3
        // of 5 the first background color is used; with 5 of 5 or more, the second.
        if(Integer.parseInt(items.get(position).getCount())<Integer.parseInt(StockRequestState.getInstance().getTotalAmount())){
            holder.countView.setBackgroundColor(Color.parseColor("#ffd50710"));
        }else{
            holder.countView.setBackgroundColor(Color.parseColor("#ff056f00"));

        }

        // The row that was just edited shows the values entered in the popup
        if(editPosition==position) {
            // Both saved values must be non-empty; otherwise the row keeps the values from items.
            if (marginName != null && notes != null) {
                if (marginName.length() > 0 && notes.length() > 0) {

                    holder.marginNameView.setText(marginName);
                    holder.notesView.setText(notes);
                }
            }
        }



        // Opens the per-plan screen with the plan's id and name. The new-task flag lets the start
        // work when context is not an Activity.
        holder.marginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, MarginEditOption.class);
                intent.putExtra("marginid",items.get(position).getId());
                intent.putExtra("margin_name",items.get(position).getMarginName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Records the row in the shared fields before opening the popup, because showEditPopup and
        // updateMargin read those fields rather than taking arguments.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedPosition=holder.getAdapterPosition();
                marginName=items.get(position).getMarginName();
                notes=items.get(position).getNotes();
                marginId=items.get(position).getId();
                editPosition=holder.getAdapterPosition();

                showEditPopup();
            }
        });

        // Colors are applied on every bind, so a recycled row picks up the current session colors.
        applyTheme(holder);
    }

    @NonNull
    @Override
    public MarginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.marginsettingsadapter, parent, false);
        return new MarginViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds one row's views, looked up once when the row is created.
     */
    public class MarginViewHolder extends RecyclerView.ViewHolder {

        FontTextView nameView,statusView,notesLabel,marginNameLabel;
        ViaTextViewBold notesView,marginNameView,countView;
        Button_ipay marginButton,editButton;

        public MarginViewHolder(@NonNull View itemView) {
            super(itemView);


            nameView = itemView.findViewById(R.id.namevalue);
            marginNameView = itemView.findViewById(R.id.marginnamevalue);
            notesView = itemView.findViewById(R.id.notesvalue);
            statusView = itemView.findViewById(R.id.statusvalue);
            marginButton = itemView.findViewById(R.id.marginbutton);
            editButton = itemView.findViewById(R.id.margineditvalue);
            marginNameLabel = itemView.findViewById(R.id.marginname);
            countView = itemView.findViewById(R.id.countvalue);
            notesLabel = itemView.findViewById(R.id.notes);

        }
    }

    /**
     * Builds a new popup on each call and stores its views in the adapter fields, which
     * updateMargin then reads. The inputs start with marginName and notes.
     */
    private void showEditPopup(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.variablenameadd, null);


        nameLayout = popupView.findViewById(R.id.marginlayout);
        ViaTextViewBold txtVoucherCode = popupView.findViewById(R.id.complaintIdLabel);
        notesLayout = popupView.findViewById(R.id.noteslayout);
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        updateButton = popupView.findViewById(R.id.btn_confirm);
        marginNameInput = popupView.findViewById(R.id.marginnameadd);
        notesInput = popupView.findViewById(R.id.marginnnotesadd);

        // The popup fills the screen and is focusable, so its text fields can take keyboard input.
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );

        // Configure popup behavior
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);


        popupWindow.getContentView().setFocusableInTouchMode(true);

        popupWindow.getContentView().setFocusable(true);


        marginNameInput.setText(marginName);
        notesInput.setText(notes);
        txtVoucherCode.setText("");
        updateButton.setText("Update");
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(view -> {
           popupWindow.dismiss();

        });

        // Update does not close the popup itself. updateMargin dismisses it only on a reply with
        // Action "1", so after any other reply the typed text stays in place for another try.
        updateButton.setOnClickListener(view -> {
            updateMargin();
        });

        marginNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Typing in either field clears any error shown on its layout.
            @Override
            public void afterTextChanged(Editable editable) {
                nameLayout.setError(null);
                nameLayout.setErrorEnabled(false);
            }
        });

        notesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                notesLayout.setError(null);
                notesLayout.setErrorEnabled(false);
            }
        });

        // Popup colors follow the same session settings as the rows. A white font color is
        // replaced by black on the title and inputs. Any other font color goes to the title,
        // inputs and both buttons. A non-empty background color fills both buttons. A malformed
        // color string makes parseColor throw; the exception is caught here, leaving the remaining
        // views unstyled.
        try {
            SessionManager sessionmanager=new SessionManager(context);
            String fontcolor=sessionmanager.getString("fontcolor");
            String color=sessionmanager.getString("color");
            if(fontcolor.length()>0) {
                if (fontcolor.equals("#ffffff")) {
                    txtVoucherCode.setTextColor(Color.parseColor("#000000"));
                    marginNameInput.setTextColor(Color.parseColor("#000000"));
                    notesInput.setTextColor(Color.parseColor("#000000"));

                } else {
                    txtVoucherCode.setTextColor(Color.parseColor(fontcolor));
                    cancelButton.setTextColor(Color.parseColor(fontcolor));
                    updateButton.setTextColor(Color.parseColor(fontcolor));
                    marginNameInput.setTextColor(Color.parseColor(fontcolor));
                    notesInput.setTextColor(Color.parseColor(fontcolor));
                }
            }
            if(color.length()>0) {
                cancelButton.setBackgroundColor(Color.parseColor(color));
                updateButton.setBackgroundColor(Color.parseColor(color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Shows message in a dialog whose single OK button only closes it.
     */
    public void showMessageDialog() {
        dialog = new MessageDialog(context);

        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setButtonText("OK");

        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows message as an alert through the shared progress dialog helper; OK dismisses it through
     * the same helper.
     */
    public void showSuccessMessage() {
        ProgressDialogHelper.getInstance().showAlert(context,
                "",
                message,
                "Ok",
                new OkCallback() {
                    @Override
                    public void onOk() {
                        ProgressDialogHelper.getInstance().dismiss();

                    }
                });
    }


    /**
     * Sends the popup's current text to the server, together with the stored marginId and the
     * session fields.
     */
    public void updateMargin(){
        // The progress dialog is hidden in every callback path, including an exception inside
        // the response handler, which also shows an error dialog.
        ProgressDialogHelper.getInstance().show(context,"Please Wait","While Processing");

        // Most request fields come from session settings. margin_name and notes are read from the
        // popup inputs at the moment Update is pressed.
        HashMap<String, String> data = new HashMap<>();
        data.put("type", "AddNewMargin");
        data.put("userid", prefs.getString("userid"));
        data.put("uid", marginId);
        data.put("margin_name", marginNameInput.getText().toString());
        data.put("notes", notesInput.getText().toString());
        data.put("eDevice", "ANDROID");
        data.put("admin_id", "10001");
        data.put("roleid", prefs.getString("roleid"));
        data.put("token", prefs.getString("token"));
        data.put("network1", prefs.getString("network1"));
        data.put("network2", prefs.getString("network2"));
        data.put("networktype", prefs.getString("networktype"));


        // The call is asynchronous. Retrofit runs onResponse and onFailure later on Android's main
        // thread, which is why they can touch the popup and the list.
        RestClient.getClient().create(ApiService.class).getResponse(data).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try{
                    message=new String();
                    // The body is turned back into JSON text so that single keys can be read with
                    // AppUtils.getJsonValue.
                    responseBody = RestClient.getGson().toJson(response.body());
                    String action=AppUtils.getJsonValue("Action",responseBody);
                    // Action "1" is success: close the popup, keep the typed values in the shared
                    // fields and in the list item, then redraw. Any other Action shows the
                    // server's message in a dialog.
                    if(action.equals("1")){

                        popupWindow.dismiss();
                        marginName=marginNameInput.getText().toString();
                        notes=notesInput.getText().toString();

                        // Writes to the row index recorded when Edit was tapped.
                        // notifyDataSetChanged then rebinds every row, and the edited row also
                        // shows these values through editPosition.
                        items.get(selectedPosition).setMarginName(marginName);
                        items.get(selectedPosition).setNotes(notes);

                        message=AppUtils.getJsonValue("message",responseBody);

                        ProgressDialogHelper.getInstance().dismiss();
                        notifyDataSetChanged();
                        showSuccessMessage();


                    }else{
                        ProgressDialogHelper.getInstance().dismiss();
                        message=AppUtils.getJsonValue("message",responseBody);
                        showMessageDialog();
                    }

                }catch (Exception e){
                    // A missing Action key or any other error in handling the reply lands here and
                    // shows a generic message.
                    e.printStackTrace();
                    ProgressDialogHelper.getInstance().dismiss();
                    message="Something went wrong, please try again";
                    showMessageDialog();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable",""+t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Colors one row from the session. A white font color becomes black on values and labels but
     * leaves the button text as is. Any other font color goes to the values, labels and both
     * buttons. A non-empty background color fills both buttons. An empty font color skips text
     * coloring, and bad color strings are caught.
     */
    void applyTheme(@NonNull MarginViewHolder holder){

        try{
            SessionManager sessionmanager=new SessionManager(context);
            String fontcolor=sessionmanager.getString("fontcolor");
            if(fontcolor.length()>0) {
            if (fontcolor.equals("#ffffff")) {
                holder.nameView.setTextColor(Color.parseColor("#000000"));
                holder.statusView.setTextColor(Color.parseColor("#000000"));
                holder.marginNameView.setTextColor(Color.parseColor("#000000"));
                holder.notesView.setTextColor(Color.parseColor("#000000"));
                holder.marginNameLabel.setTextColor(Color.parseColor("#000000"));
                holder.notesLabel.setTextColor(Color.parseColor("#000000"));

            } else {
                holder.nameView.setTextColor(Color.parseColor(fontcolor));
                holder.statusView.setTextColor(Color.parseColor(fontcolor));
                holder.marginNameView.setTextColor(Color.parseColor(fontcolor));
                holder.notesView.setTextColor(Color.parseColor(fontcolor));
                holder.marginButton.setTextColor(Color.parseColor(fontcolor));
                holder.editButton.setTextColor(Color.parseColor(fontcolor));
                holder.marginNameLabel.setTextColor(Color.parseColor(fontcolor));
                holder.notesLabel.setTextColor(Color.parseColor(fontcolor));
            }
        }
            String color=sessionmanager.getString("color");
            if(color.length()>0) {
                holder.marginButton.setBackgroundColor(Color.parseColor(color));
                holder.editButton.setBackgroundColor(Color.parseColor(color));

            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
