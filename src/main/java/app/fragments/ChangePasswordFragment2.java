/*
 * Shows a form with current, new and confirm password fields and checks it when the save button is
 * tapped. validateAndSubmit flags the first empty field on its TextInputLayout, then compares the
 * new and confirm values. It either shows a mismatch error or opens the shared progress dialog.
 * One PasswordWatcher listens to all three fields and clears the error of whichever field is
 * edited, and field colours follow the saved "fontcolor" preference.
 */
package app.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talreza.BackNavigationActivity;
import com.talreza.R;
import com.google.android.material.textfield.TextInputLayout;

import prefs.ProgressDialogHelper;
import prefs.SessionManager;

public class ChangePasswordFragment2 extends Fragment {

    private FragmentManager fragmentManager;

    EditText currentPasswordField, newPasswordField, confirmPasswordField;
    Button forgotPasswordButton;
    Button saveButton;
    TextInputLayout currentPasswordLayout, confirmPasswordLayout, newPasswordLayout;
    View rootView;
    SessionManager prefs;

    /**
     * A single instance serves all three fields; afterTextChanged works out which field fired.
     */
    private TextWatcher passwordWatcher = new PasswordWatcher();

    public ChangePasswordFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BackNavigationActivity)getActivity()).setTitleText("Change Password");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.change_password, container, false);

        currentPasswordField = rootView.findViewById(R.id.current_password);
        newPasswordField = rootView.findViewById(R.id.new_password);
        confirmPasswordField = rootView.findViewById(R.id.confirm_passsword);
        forgotPasswordButton = rootView.findViewById(R.id.forgotpassword);

        fragmentManager = getActivity().getSupportFragmentManager();

        saveButton = rootView.findViewById(R.id.btn_save);
        currentPasswordLayout = rootView.findViewById(R.id.current_pass);
        newPasswordLayout = rootView.findViewById(R.id.new_pass);
        confirmPasswordLayout = rootView.findViewById(R.id.confirm_pass);

        currentPasswordField.addTextChangedListener(passwordWatcher);
        newPasswordField.addTextChangedListener(passwordWatcher);
        confirmPasswordField.addTextChangedListener(passwordWatcher);

        saveButton.setOnClickListener(new SaveClickListener());

        // Must be created before applyFontColor runs, because that method reads the colour from
        // it.
        prefs = new SessionManager(getContext());

        applyFontColor();

        return rootView;
    }

    /**
     * Every view gets the same colour, so if Color.parseColor rejects the value, the first call
     * throws. The empty catch then leaves all five views in their layout colours.
     */
    void applyFontColor() {
        try {
            String color = prefs.getString("fontcolor");
            if (color != null && color.length()>0) {
                saveButton.setTextColor(Color.parseColor(color));
                confirmPasswordField.setTextColor(Color.parseColor(color));
                currentPasswordField.setTextColor(Color.parseColor(color));
                forgotPasswordButton.setTextColor(Color.parseColor(color));
                newPasswordField.setTextColor(Color.parseColor(color));
            }
        }catch (Exception e){
        }
    }

    class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            validateAndSubmit();
        }
    }

    /**
     * The checks run in order and stop at the first failure, so each tap shows one error at most.
     * Emptiness is judged after trimming, so a field holding only spaces counts as empty. The
     * match test compares untrimmed text, so "abc " and "abc" do not match.
     */
    private void validateAndSubmit() {
        if (currentPasswordField.getText().toString().trim().length() == 0) {
            currentPasswordLayout.setError("*Enter Current Password");
        } else if (newPasswordField.getText().toString().trim().length() == 0){
            newPasswordLayout.setError("*Enter New Password");
        } else if (confirmPasswordField.getText().toString().trim().length() == 0){
            confirmPasswordLayout.setError("*Confirm Password");
        } else {
            if (newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                // The dialog is a shared singleton, shown against the current activity.
                ProgressDialogHelper pd = ProgressDialogHelper.getInstance();
                pd.show(getActivity(), "Loading", "Please wait..");
            } else {
                confirmPasswordLayout.setError("*Password do not match");
            }
        }
    }

    class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The field is found by comparing the hashCode of each field's Editable with that of
            // s; the first equal one is chosen.
            TextInputLayout layout;

            // Clear the error of the field whose text changed
            if (currentPasswordField.getText().hashCode() == s.hashCode()) {
                layout = currentPasswordLayout;
            } else if (newPasswordField.getText().hashCode() == s.hashCode()) {
                layout = newPasswordLayout;
            } else if (confirmPasswordField.getText().hashCode() == s.hashCode()) {
                layout = confirmPasswordLayout;
            } else {
                return;
            }

            // Turning the error off also removes the message set by validateAndSubmit; the next
            // setError call shows a message again.
            layout.setErrorEnabled(false);
        }
    }
}
