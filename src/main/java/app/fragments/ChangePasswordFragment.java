/*
 * Lets the user change their password. The apply button checks the three fields in order and sends
 * a changepassword request with the session credentials only when the new and repeated passwords
 * are equal. An Action of "1" shows the server message through ProgressDialogHelper. Any other
 * Action, and any network failure, goes to showResultDialog, which falls back to a connectivity
 * message when responseMessage is empty. A loading dialog brackets each request, and showProgress
 * must have run before dismissProgress, because only showProgress creates it.
 */
package app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;

import retrofit2.Callback;
import retrofit2.Response;
import listeners.DialogCallback;
import callback.OkCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.util.HashMap;

public class ChangePasswordFragment extends Fragment  {
    SessionManager session;
    String responseBody,responseMessage;
    /**
     * Created anew by each showProgress call and null until the first request.
     */
    LoadingDialog progressDialog;
    Edittext_ipay currentPasswordEdit,newPasswordEdit,reenterPasswordEdit;
    Button_ipay applyButton;
    MessageDialog messageDialog;
    /**
     * Needs a prior showProgress call; before one, progressDialog is still null.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    private void showProgress() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Uploading");
        progressDialog.show();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.changepassword, container, false);
        session = new SessionManager(getActivity());
        currentPasswordEdit =(Edittext_ipay) rootView.findViewById(R.id.currentpasswordedittext);
        newPasswordEdit =(Edittext_ipay) rootView.findViewById(R.id.newpasswordedittext);
        reenterPasswordEdit =(Edittext_ipay) rootView.findViewById(R.id.reenternewpasswordedittext);
        applyButton = (Button_ipay) rootView.findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure: empty current, empty new, empty confirmation,
                // then mismatch. The comparison is exact and case-sensitive, so "abc1" against
                // "abc2" toasts "Password mismatch" and sends nothing.
                if (currentPasswordEdit.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"Enter Current password",Toast.LENGTH_SHORT).show();

                }else if (newPasswordEdit.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"Enter New password",Toast.LENGTH_SHORT).show();

                } else if(reenterPasswordEdit.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"Please Confirm New password",Toast.LENGTH_SHORT).show();

                }else if(newPasswordEdit.getText().toString().equals(reenterPasswordEdit.getText().toString())){
                    changePassword();
                } else {
                    Toast.makeText(getActivity(),"Password mismatch",Toast.LENGTH_SHORT).show();

                }
            }
        });

        return rootView;
    }

    public void changePassword(){
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "changepassword");
        map.put("admin_id","10001");
        map.put("userid", session.getString("userid"));
        map.put("token", session.getString("token"));
        map.put("roleid", session.getString("roleid"));
        // The field values go into the request as typed, including the confirmation that has
        // already been checked as equal.
        map.put("currentpassword", currentPasswordEdit.getText().toString());
        map.put("newpassword", newPasswordEdit.getText().toString());
        map.put("reenternewpassword", reenterPasswordEdit.getText().toString());
        map.put("appversion", "1.0.6");
        map.put("appversioncode",AppUtils.appVersionCode);
        RestClient.getApiService().getResponse(map).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // responseMessage is not reset on failure, so the dialog shows the previous
                // reply's message if there was one, and otherwise the connectivity fallback.
                dismissProgress();
                showResultDialog();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    dismissProgress();
                    responseBody = RestClient.getGson().toJson(response.body());
                    // Cleared first, so a message from an earlier attempt is not reused if parsing
                    // throws before the field is set again.
                    responseMessage = new String();
                    Log.d("estimatereachrge","" + responseBody);
                    String response_status = AppUtils.getJsonValue("Action", responseBody);
                    if (response_status.equals("1")) {
                        // The server's message becomes the text of the success alert.
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showSuccessDialog();
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        dismissProgress();
                        showResultDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * A non-empty message becomes the dialog title with an empty body, so "Wrong password" appears
     * as the title. A null or empty message shows the connectivity text under "Oops".
     */
    public void showResultDialog() {
        if (responseMessage!=null && responseMessage.length()>0){
            messageDialog = new MessageDialog(getActivity());
            messageDialog.setTitle(responseMessage);
            messageDialog.setMessage("");
            messageDialog.setButtonText("OK");
            messageDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    messageDialog.dismiss();
                }
            });
        }else {
            messageDialog = new MessageDialog(getActivity());
            messageDialog.setTitle("Oops");
            messageDialog.setMessage("Connectivity Issue Please Check Your Internet");
            messageDialog.setButtonText("OK");
            messageDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    messageDialog.dismiss();
                }
            });
        }

        messageDialog.show();
    }
public void showSuccessDialog(){
    // Uses the ProgressDialogHelper alert rather than MessageDialog, and its OK callback dismisses
    // through the same helper.
    ProgressDialogHelper.getInstance().showAlert(getActivity(),responseMessage,"","Ok", new OkCallback() {
        @Override
        public void onOk() {
            ProgressDialogHelper.getInstance().dismiss();
        }
    });
}
}
