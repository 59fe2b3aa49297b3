/*
 * Sign-up form for mobile number, full name and password, with inline errors on each
 * TextInputLayout that clear once the field has text. On creation it asks for location permission,
 * or starts a LocationFetcher if the permission is already granted. It also reads the device
 * model, the telephony device id and the last account name shaped like an email into fields, and
 * pre-fills the password from SignInSignUp. The continue button validates the fields and shows a
 * toast, and the already-account link replaces this fragment with SignInFragment. onActivityResult
 * fills phone and name from a returned Credential.
 */
package app.fragments;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talreza.R;
import com.talreza.SignInSignUp;
import com.talreza.Views.Edittext_ipay;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;
import app.location.CoordinatesResult;
import app.location.LocationFetcher;
import androidx.core.app.ActivityCompat;

import java.util.regex.Pattern;

public class SignInFragment2 extends Fragment implements LocationFetcher.LocationCallback {
    /**
     * Public and static, so any class can reach these views and each onCreateView rebinds them to
     * the newest layout.
     */
    public static Edittext_ipay phoneEditText,nameEditText,passwordEditText;
    TextInputLayout phoneLayout,nameLayout,passwordLayout;
    TextView continueText;
    LinearLayout alreadyAccountLayout;
    /**
     * emailAddress stays null when no account name matches, and imeiNumber keeps its empty start
     * value when the telephony read throws.
     */
    String emptyValue,emailAddress,imeiNumber,deviceModel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sign_in, container, false);
        phoneEditText =(Edittext_ipay) rootView.findViewById(R.id.et_phone_number);
        nameEditText =(Edittext_ipay) rootView.findViewById(R.id.et_user_name);
        passwordEditText =(Edittext_ipay) rootView.findViewById(R.id.etpassword1);
        phoneLayout =(TextInputLayout)rootView.findViewById(R.id.et_phone_number_layout);
        nameLayout =(TextInputLayout)rootView.findViewById(R.id.et_user_namelayout);
        passwordLayout =(TextInputLayout)rootView.findViewById(R.id.etpassword1layout);
        continueText = (TextView)rootView.findViewById(R.id.tv_continue);
        emptyValue = new String();
        imeiNumber = new String();
        deviceModel = Build.MODEL;
        Log.d("devicemodel","" +deviceModel);
        // Request code 101 is answered by onRequestPermissionsResult, which starts the location
        // request once the permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
        }else{
            requestLocation();
        }

        try {
            TelephonyManager tMgr = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            tMgr.getLine1Number();
            // Reading the device id needs phone-state permission; without it the SecurityException
            // is caught and logged.
            imeiNumber = tMgr.getDeviceId();

        } catch (SecurityException e) {
            e.printStackTrace();
        }
        try{
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(getActivity()).getAccounts();
            // Each matching account overwrites the previous one, so the last match in
            // AccountManager's order is kept; with two email-shaped names, the second wins.
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    emailAddress = account.name;

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        try{
            // Fills the password field from SignInSignUp.password.
            passwordEditText.setText(SignInSignUp.password);
        }catch (Exception e){
            e.printStackTrace();
        }

        phoneEditText.addTextChangedListener(new FieldWatcher(phoneEditText));
        nameEditText.addTextChangedListener(new FieldWatcher(nameEditText));
        passwordEditText.addTextChangedListener(new FieldWatcher(passwordEditText));

        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first problem gets an error. The length check counts raw characters, so
                // a 9-digit entry gets "Invalid Mobile" while spaces or a +91 prefix count toward
                // the 10.
                if (phoneEditText.getText().toString().equals("")){
                    phoneLayout.setError("Enter Mobile Number");
                }else if (phoneEditText.getText().toString().length()< 10){
                    phoneLayout.setError("Invalid Mobile");
                } else if(nameEditText.getText().toString().equals("")){
                    nameLayout.setError("Enter Full Name");
                } else if(passwordEditText.getText().toString().equals("")){
                    passwordLayout.setError("Enter Password");
                }else {
                    Toast.makeText(getActivity(),"register Process",Toast.LENGTH_SHORT).show();
                }
            }
        });

        alreadyAccountLayout = rootView.findViewById(R.id.already_account_layout);
        alreadyAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap uses a fade in the your_placeholder container and adds no back-stack
                // entry, so Back does not return to this form.
                SignInFragment fragment = new SignInFragment();
                FragmentTransaction fragmentTransaction =getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.your_placeholder, fragment);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked, which is ACCESS_FINE_LOCATION because it is listed
        // first in the request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    private void requestLocation() {
        LocationFetcher locationFetcher = new LocationFetcher(getActivity(), this);
        locationFetcher.requestLocation();
    }

    @Override
    public void onLocationReceived(CoordinatesResult result) {


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on code 101 with RESULT_OK, and expects the returned data to carry a
        // Credential under Credential.EXTRA_KEY.
        if (requestCode == 101) {
            if (resultCode == getActivity().RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                credential.getId();
                // replace removes every "+91", so "+919876543210" becomes "9876543210"; an id
                // without the prefix is used unchanged.
                if (credential.getId().contains("+91")){
                    phoneEditText.setText(credential.getId().replace("+91",""));

                }else {
                    phoneEditText.setText(credential.getId());
                }
                nameEditText.setText(credential.getName());

            }
        }
    }

    /**
     * One watcher per field picks the layout by the watched view's id. Once the field holds a
     * character it clears that layout's error, and emptying the field does not bring the error
     * back.
     */
    private class FieldWatcher implements TextWatcher {
        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            String input = editable.toString();

            if (input.length() > 0) {
                switch (view.getId()) {
                    case R.id.et_phone_number:
                        phoneLayout.setError(null);
                        break;
                    case R.id.et_user_name:
                        nameLayout.setError(null);
                        break;
                    case R.id.etpassword1:
                        passwordLayout.setError(null);
                        break;
                }

            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }

}
