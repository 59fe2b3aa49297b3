/*
 * Binds a list of customers to RecyclerView cards, each with a name, mobile, hint, status switch,
 * edit button and delete button; when Customer.getAccount() is non-null, a row stands for an
 * operator account instead. Row actions go through separate listener classes that write the target
 * id and status into this adapter's package-visible fields and then call updateStatus or
 * deleteCustomer. The edit button fills name, mobile, hints and userId before showEditPopup opens,
 * and submitCustomer reads those fields along with the popup's inputs. submitCustomer,
 * deleteCustomer and updateStatus each post a map of form values plus session credentials, then
 * read "Action" and "message" from the reply; on "1" they notify the BranchSelectListener with
 * empty strings and show the message. Positions always index filteredCustomers, which getFilter
 * replaces.
 */
package com.talreza.customersearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;

import retrofit2.Callback;
import retrofit2.Response;

import model.Customer;

import java.util.ArrayList;
import java.util.HashMap;

import callback.BranchSelectListener;
import callback.OkCallback;

import app.report.StockRequestState;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> {

    /**
     * The full list passed to the constructor, kept by reference. performFiltering always searches
     * this list, never the filtered one.
     */
    ArrayList<Customer> customers = new ArrayList<>();
    /**
     * The list the RecyclerView shows. It starts as the same object as customers, and each
     * publishResults swaps in a new reference.
     */
    ArrayList<Customer> filteredCustomers = new ArrayList<>();
    /**
     * userId is the customer id that the next submitCustomer, deleteCustomer or updateStatus sends
     * as uid, so a caller must set it before calling them.
     */
    String userId,hints;
    Button_ipay cancelButton,confirmButton;
    ArrayList<String> operatorNames;
    Activity activity;
    SessionManager session;
    BranchSelectListener callback;
    int editPosition = -1;
    PopupWindow popupWindow;
    Edittext_ipay nameInput, mobileInput, hintsInput, serviceTypeInput;
    /**
     * Shared scratch state. name, mobile, serviceType and hints prefill the edit popup; status is
     * what updateStatus sends; response holds the last reply as JSON text; message holds its
     * "message" value for showResultMessage.
     */
    String providerName,response,message,name,mobile,status,serviceType,serviceLabel;
    ArrayList<HashMap<String, String>> providers;
    /**
     * showEditPopup resets providerKey and providerName to empty, and an operator pick in
     * showOperatorPicker fills them. submitCustomer sends them as mnetwork and mnetwork_name.
     */
    String providerKey;
    /**
     * The cancel listeners set this to "noclicked" just before they reset a switch.
     * StatusChangeListener reads it once and clears it back to empty, so that reset opens no
     * prompt.
     */
    String suppressSwitchEvent = "";
    /**
     * Recreated on every bind and shared by all rows. The status and delete listeners set its
     * message and buttons each time before calling create(), so each prompt reflects the most
     * recent setup.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Status prompt that sets status without setting userId; onBindViewHolder() gives each switch a
     * StatusChangeListener in its place.
     */
    final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                dialogBuilder.setMessage("Are you Sure You want to Active?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        status = "Active";
                        updateStatus();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                        // Redrawing every row rebinds each switch from its customer's stored
                        // status, which undoes the flip the user just made.
                        CustomerAdapter.this.notifyDataSetChanged();
                    }
                });
                //Creating dialog box
                AlertDialog alert = dialogBuilder.create();
                //Setting the title manually
                alert.setTitle("");
                alert.show();
            } else {
                status = "Inactive";
                dialogBuilder.setMessage("Are you Sure You want to InActive ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'Yes' Button
                        status = "InActive";
                        updateStatus();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                        CustomerAdapter.this.notifyDataSetChanged();
                    }
                });
                //Creating dialog box
                AlertDialog alert = dialogBuilder.create();
                //Setting the title manually
                alert.setTitle("");
                alert.show();
            }
        }
    };

    /**
     * The context must be an Activity: it is cast here and later used to inflate the popup, show
     * dialogs and start MySubCustomer. The same list object backs both customers and
     * filteredCustomers until the first filter runs.
     */
    public CustomerAdapter(Context context, ArrayList<Customer> customers,BranchSelectListener calls) {
        this.customers = customers;
        this.activity = (Activity) context;
        this.filteredCustomers = customers;
        session = new SessionManager(context);
        callback = calls;

    }

    /**
     * Redraws the list from the current customers.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


    /**
     * Builds the operator labels, then opens a full-screen popup prefilled from the fields the
     * edit button set. It also wires cancel, confirm and operator-pick handlers onto fresh views
     * each time it is called.
     */
    private void showEditPopup() {
        operatorNames = new ArrayList<>();
        providerKey = new String();
        providerName = new String();
        providers = new ArrayList<>();
        // When StockRequestState has no owned items (null), providers stays empty and the operator
        // picker then shows no choices.
        if (StockRequestState.getInstance().getOwnedItems() != null) {
            providers.addAll(StockRequestState.getInstance().getOwnedItems());
        }
        if (providers != null && providers.size() > 0) {
            for (int i = 0; i < providers.size(); i++) {
                HashMap<String, String> map = providers.get(i);
               // Each label is "service_provider-service_type", for example provider A with type
               // Prepaid gives "A-Prepaid". Labels keep the order of getOwnedItems(), which
               // showOperatorPicker relies on to map a chosen index back to an item.
               serviceLabel = map.get("service_provider").toString() + "-" + map.get("service_type").toString();
                operatorNames.add(serviceLabel);
                Log.d("typevatrin", operatorNames.size() + "");
            }
        }

        View layout = LayoutInflater.from(activity).inflate(R.layout.editmyscustomerdata, null);
        ViaTextViewBold tvConfirmMessage = (ViaTextViewBold) layout.findViewById(R.id.complaintIdLabel);
         cancelButton = (Button_ipay) layout.findViewById(R.id.btn_cancel);
         confirmButton = (Button_ipay) layout.findViewById(R.id.btn_confirm);
         nameInput = layout.findViewById(R.id.marginnameadd);
         serviceTypeInput = layout.findViewById(R.id.service_type);
         mobileInput = layout.findViewById(R.id.marginnnotesadd);
         hintsInput = layout.findViewById(R.id.mycushints);

        // Initialize the popup window
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        nameInput.setText(name);
        mobileInput.setText(mobile);
        hintsInput.setText(hints);
        serviceTypeInput.setText(serviceType);

        confirmButton.setText("Update");



        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        // This overwrites the serviceType prefilled above with the placeholder. An operator must
        // therefore be picked again before the confirm check passes.
        serviceTypeInput.setText("Select Operator");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order name, mobile, operator, and only the first failing one
                // shows its toast. hints may be left empty.
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(activity, "Enter Name", Toast.LENGTH_SHORT).show();
                } else if (mobileInput.getText().toString().equals("")) {
                    Toast.makeText(activity, "Enter Number", Toast.LENGTH_SHORT).show();
                } else if (serviceTypeInput.getText().toString().equals("Select Operator")) {
                    Toast.makeText(activity, "Select Operator", Toast.LENGTH_SHORT).show();
                } else {
                    submitCustomer();
                }


            }
        });
        serviceTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperatorPicker("", operatorNames);
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        mobileInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

    }
    /**
     * Sends the edited values as an "add_customer" request, with uid set to the id of the customer
     * being edited. On success it copies name, mobile and hints into the row at selectedPosition
     * and redraws.
     */
    public void submitCustomer() {
        ProgressDialogHelper.getInstance().show(activity, "Please Wait", "While Processing");

        final HashMap<String, String> map = new HashMap();
        map.put("type","add_customer");
        map.put("eDevice","ANDROID");
        map.put("mobile", mobileInput.getText().toString());
        map.put("fname", nameInput.getText().toString());
        map.put("hints", hintsInput.getText().toString());
        map.put("uid", userId);
        map.put("mnetwork", providerKey);
        map.put("mnetwork_name", providerName);

        map.put("userid", session.getString("userid"));
        map.put("admin_id", "10001");
        map.put("roleid",  session.getString("roleid"));
        map.put("token",  session.getString("token"));
      // The reply arrives asynchronously, and the progress dialog is dismissed on both the failure
      // path and the response path.
      RestClient.getApiService().getResponse(map).enqueue(new Callback<Object>() {
          @Override
          public void onFailure(retrofit2.Call<Object> call, Throwable error) {
              ProgressDialogHelper.getInstance().dismiss();

          }

          @Override
          public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
              try {
                  ProgressDialogHelper.getInstance().dismiss();
                  CustomerAdapter.this.response = new String();
                  // Gson turns the body back into JSON text so AppUtils.getJsonValue can read
                  // "Action" and "message" from it.
                  CustomerAdapter.this.response = RestClient.getGson().toJson(response.body());
                  Log.d("stocktrasnfer", "" + CustomerAdapter.this.response);
                  // Only an "Action" of "1" counts as success. Any other value just stores the
                  // message: the popup stays open and no alert is shown.
                  if (AppUtils.getJsonValue("Action", CustomerAdapter.this.response).equals("1")) {
                      message = AppUtils.getJsonValue("message", CustomerAdapter.this.response);
                      name = nameInput.getText().toString();
                      hints = hintsInput.getText().toString();
                      // selectedPosition indexes filteredCustomers, so the edit lands on the row
                      // that was shown. The filter reuses the same Customer objects, so the change
                      // also appears in the full list.
                      filteredCustomers.get(selectedPosition).setName(name);
                      filteredCustomers.get(selectedPosition).setMobile(mobileInput.getText().toString());
                      filteredCustomers.get(selectedPosition).setHint(hintsInput.getText().toString());
                      ProgressDialogHelper.getInstance().dismiss();
                      CustomerAdapter.this.notifyDataSetChanged();
                      callback.onBranchSelected("", "", "", "", "");
                      showResultMessage();
                      popupWindow.dismiss();
                  } else {
                      message = AppUtils.getJsonValue("message", CustomerAdapter.this.response);
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }

          }
        });
        }
    /**
     * Shows the operator labels in a list dialog. The returned providerKey is the value from
     * before the dialog is answered, because the pick is handled later in onClick.
     */
    public String showOperatorPicker(String msg, ArrayList<String> operatorNames) {
        android.app.AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(activity);
        final ArrayAdapter operatorAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1);
        for (int y = 0; y < operatorNames.size(); y++) {
            operatorAdapter.add(operatorNames.get(y));
        }
        builderSingle.setAdapter(operatorAdapter,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                serviceTypeInput.setText((String) operatorAdapter.getItem(which));
                // which indexes getOwnedItems() directly. This is correct only while that list is
                // the one the labels were built from, in the same order.
                providerName = StockRequestState.getInstance().getOwnedItems().get(which).get("service_provider").toString();
                providerKey = StockRequestState.getInstance().getOwnedItems().get(which).get("provider_key").toString();
            }
        });


        builderSingle.show();
        return providerKey;
    }
    /**
     * Adapter position of the row whose edit button was pressed last. submitCustomer writes the
     * saved values back to this position.
     */
    int selectedPosition ;

    /**
     * Binds one row and attaches fresh listeners that capture this row's Customer and holder. The
     * whole body sits inside a try block, so an exception leaves the row partly bound and only
     * prints the stack trace.
     */
    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        try {
            // The shared builder exists only after at least one row has been bound. Every status
            // and delete prompt uses it.
            dialogBuilder = new AlertDialog.Builder(activity,R.style.AlertDialogTheme);
            final Customer customer = filteredCustomers.get(position);

        // A customer's operator account (CustomerSearchSubdata lists these) shows its number and service.
        holder.nameView.setText(customer.getAccount() != null ? customer.getAccount() : customer.getName());
        holder.mobileView.setText(customer.getAccount() != null ? customer.getServiceType() : customer.getMobile());
        holder.roleView.setText(customer.getHint());
        // The old listener is removed before setChecked. Otherwise setting the recycled switch to
        // this customer's state would fire the previous row's StatusChangeListener and open a
        // prompt.
        holder.statusSwitch.setOnCheckedChangeListener(null);

            // A null status throws here, and the catch block below handles it.
            if(customer.getStatus().equals("Active")){
                holder.statusSwitch.setChecked(true);
            }
            else {
                holder.statusSwitch.setChecked(false);

            }
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, customer));
        holder.statusSwitch.setOnCheckedChangeListener(new StatusChangeListener(this, customer, holder));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an operator account picks it: its operator, number and service go back to the list's screen.
                if (customer.getAccount() != null) {
                    callback.onBranchSelected(customer.getProviderKey(), customer.getAccount(), customer.getServiceType(), "", "");
                    return;
                }
                // Ordinary customers open MySubCustomer and pass the customer id as the "id"
                // extra.
                Intent i = new Intent(activity, MySubCustomer.class);
                i.putExtra("id", customer.getId());
                activity.startActivity(i);
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Copies the row's values into the adapter fields that showEditPopup uses for
                 // prefill and that submitCustomer reads. These fields must be set before
                 // showEditPopup runs.
                 selectedPosition = holder.getAdapterPosition();
                name=filteredCustomers.get(position).getName();
                mobile=filteredCustomers.get(position).getMobile();
                serviceType=filteredCustomers.get(position).getServiceType();
                userId=filteredCustomers.get(position).getId();
                hints=filteredCustomers.get(position).getHint();
                editPosition=holder.getAdapterPosition();
                showEditPopup();

            }
        });

         } catch (Exception e) {
             e.printStackTrace();
         }
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mycustomerparentreport, parent, false);
        return new CustomerViewHolder(view);
    }
    /**
     * Shows the current message field in an alert with an OK button that dismisses it. Each reply
     * handler sets message before calling this.
     */
    public void showResultMessage() {
        ProgressDialogHelper.getInstance().showAlert(activity ,"", message, "Ok",
                new OkCallback() {
                    @Override
                    public void onOk() {
                        ProgressDialogHelper.getInstance().dismissAlert();
                    }
                });

    }


    @Override
    public int getItemCount() {
        return filteredCustomers.size();
    }

    /**
     * Matches name or mobile (an operator account: its number or service, as the row shows) as a
     * case-insensitive substring; an empty constraint restores the full list.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<Customer> resultList = customers;

                if (charString.isEmpty()) {
                    resultList = customers;
                } else {
                    ArrayList<Customer> filteredList = new ArrayList<>();
                    for (Customer customer : customers) {
                        String name = customer.getAccount() != null ? customer.getAccount() : customer.getName();
                        String mobile = customer.getAccount() != null ? customer.getServiceType() : customer.getMobile();
                        // Both sides are lowercased, so "RAM" matches "ram". With the constraint
                        // "98", a customer whose mobile contains "98" matches even when the name
                        // does not.
                        if (name.toLowerCase().contains(charString.toLowerCase()) ||
                                mobile.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(customer);
                        }
                        // Assigned inside the loop to a local list; filteredCustomers changes
                        // only in publishResults.
                        resultList = filteredList;
                    }
                }

                FilterResults results = new FilterResults();
                results.values = resultList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list reference is replaced rather than changed in place. For an empty
                // constraint it becomes the customers list itself again.
                filteredCustomers = (ArrayList<Customer>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Sends a "Del_MyCustomer" request for userId, which DeleteConfirmListener sets just before
     * calling. On success it notifies the BranchSelectListener and shows the message; this method
     * does not change the local lists.
     */
    public void deleteCustomer() {
        ProgressDialogHelper.getInstance().show(activity, "Please Wait", "While Processing");

        final HashMap<String, String> map = new HashMap();
        map.put("type","Del_MyCustomer");
        map.put("eDevice","ANDROID");
        map.put("uid", userId);
        map.put("userid", session.getString("userid"));
        map.put("admin_id", "10001");
        map.put("roleid",  session.getString("roleid"));
        map.put("token",  session.getString("token"));
      RestClient.getApiService().getResponse(map).enqueue(new Callback<Object>() {
          @Override
          public void onFailure(retrofit2.Call<Object> call, Throwable error) {
              ProgressDialogHelper.getInstance().dismiss();

          }

          @Override
          public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
              try {
                  ProgressDialogHelper.getInstance().dismiss();
                  CustomerAdapter.this.response = new String();
                  CustomerAdapter.this.response = RestClient.getGson().toJson(response.body());
                  Log.d("stocktrasnfer", "" + CustomerAdapter.this.response);
                  if (AppUtils.getJsonValue("Action", CustomerAdapter.this.response).equals("1")) {
                      message = AppUtils.getJsonValue("message", CustomerAdapter.this.response);
                      callback.onBranchSelected("", "", "", "", "");
                      showResultMessage();

                  } else {
                      // A refused delete only stores the message; no alert is shown.
                      message = AppUtils.getJsonValue("message", CustomerAdapter.this.response);
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }

          }
        });
        }
    /**
     * Sends status and userId as a "MyCustomers_Status" request, so both must be set first, as the
     * confirm listeners do. On success the Customer's stored status is not changed here.
     */
    public void updateStatus() {
        ProgressDialogHelper.getInstance().show(activity, "Please Wait", "While Processing");

        final HashMap<String, String> map = new HashMap();
        map.put("type","MyCustomers_Status");
        map.put("eDevice","ANDROID");
        map.put("status", status);
        map.put("uid", userId);
        map.put("userid", session.getString("userid"));
        map.put("admin_id", "10001");
        map.put("roleid",  session.getString("roleid"));
        map.put("token",  session.getString("token"));
      RestClient.getApiService().getResponse(map).enqueue(new Callback<Object>() {
          @Override
          public void onFailure(retrofit2.Call<Object> call, Throwable error) {
              // A network failure only closes the progress dialog, and the switch keeps the
              // position the user chose.
              ProgressDialogHelper.getInstance().dismiss();

          }

          @Override
          public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
              try {
                  ProgressDialogHelper.getInstance().dismiss();
                  CustomerAdapter.this.response = new String();
                  CustomerAdapter.this.response = RestClient.getGson().toJson(response.body());
                  Log.d("stocktrasnfer", "" + CustomerAdapter.this.response);
                  if (AppUtils.getJsonValue("Action", CustomerAdapter.this.response).equals("1")) {
                      message = AppUtils.getJsonValue("message", CustomerAdapter.this.response);
                      callback.onBranchSelected("", "", "", "", "");
                      showResultMessage();
                  } else {
                      // On a refused change the rows are redrawn, which sets each switch back from
                      // its Customer's unchanged status, and the server's message is shown.
                      message = AppUtils.getJsonValue("message", CustomerAdapter.this.response);
                      notifyDataSetChanged();
                      showResultMessage();
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }

          }
        });
        }

    /**
     * Looks up each row's views once when the holder is created, so binding reads these fields
     * instead of searching the layout again.
     */
    public class CustomerViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;

        public final ViaTextViewBold nameView;

        public final ViaTextViewBold mobileView;

        public final ViaTextViewBold roleView;

        Button_ipay editButton;
        Button_ipay deleteButton;

        CardView cardView;

            SwitchCompat statusSwitch;



        public CustomerViewHolder(View v) {
            super(v);
            itemView = v;
            nameView  = (ViaTextViewBold)itemView.findViewById(R.id.nameVale);
            mobileView  = (ViaTextViewBold)itemView.findViewById(R.id.mobileValue);
            roleView  = (ViaTextViewBold)itemView.findViewById(R.id.roleValue);
            statusSwitch = (SwitchCompat) itemView.findViewById(R.id.statusSwitch);
            editButton  = (Button_ipay) itemView.findViewById(R.id.editmysucomter);
            deleteButton  = (Button_ipay) itemView.findViewById(R.id.deletemycustomer);

            cardView = (CardView) itemView.findViewById(R.id.card_view);

        }
    }
}
