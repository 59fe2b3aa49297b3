package com.talreza;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ProviderAdapter;
import app.adapters.ServiceProviderAdapter2;
import listeners.DialogCallback;
import summaryCard.MessageDialog;

/**
 * Implements both adapter click listeners, so this activity receives provider and service-provider
 * selections.
 */
public class PoliceChallonActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, ServiceProviderAdapter2.ServiceProviderClickListener {

    Toolbar toolbar;
    FontTextView accountNoNote;
    RelativeLayout footerLayout,bottomPanel;
    CardView cardView;
    RelativeLayout optional4HintLayout;
    RelativeLayout detailLayout2;

    TextInputLayout accountNoLayout,amountLayout,accountLayout,optional1Layout,
            optional2Layout,optional3Layout,optional4Layout,optional5Layout,
            optional6Layout,optional7Layout,optional8Layout,optional9Layout;

    String accountPrefix;
    MessageDialog dialog;
    String message;
    String responseMessage;

    /**
     * Shows the server reply as the dialog title; a null or empty reply falls back to a generic
     * failure dialog.
     */
    public void showResultDialog() {
        if(responseMessage != null && responseMessage.length() > 0) {
            // Each call replaces the shared dialog field, so the OK handler dismisses whichever
            // dialog the field holds when it is clicked.
            dialog = new MessageDialog(PoliceChallonActivity.this);
            dialog.setTitle(responseMessage);
            dialog.setMessage("");
            dialog.setPositiveButtonText("OK");
            dialog.setPositiveClickListener(new DialogCallback() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
        } else {
            dialog = new MessageDialog(PoliceChallonActivity.this);
            dialog.setTitle("Oops");
            dialog.setMessage("SomeThing Went Wrong Try again Later...");
            dialog.setPositiveButtonText("OK");
            dialog.setPositiveClickListener(new DialogCallback() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
        }
        // Runs for both branches, so a dialog is always shown.
        dialog.show();
    }

    /**
     * Like showResultDialog, but the reply goes in the message body with an empty title.
     */
    public void showMessageDialog() {
        dialog = new MessageDialog(PoliceChallonActivity.this);
        dialog.setTitle("");
       // An empty reply is treated the same as null and gets the fallback text.
       if( responseMessage != null && !responseMessage.equals("")){
           dialog.setMessage(responseMessage);
       }else {
           dialog.setMessage("Something Went Wrong Try Again Later!");
       }

        dialog.setPositiveButtonText("OK");
        dialog.setPositiveClickListener(new DialogCallback() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Clears the error state of the input layout belonging to the edited field.
    private class FieldErrorWatcher implements TextWatcher {

        /**
         * The edited field, whose id selects which layout's error is cleared.
         */
        private View view;

        private FieldErrorWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String string = editable.toString();
            // Clearing the field leaves any existing error in place; only non-empty text clears
            // it.
            if (string.length() > 0) {
                switch (view.getId()) {
                    // The customer mobile field reports its errors on accountLayout, and only the
                    // message is cleared here, not the error slot.
                    case R.id.customer_mobile: {
                        accountLayout.setError(null);

                        break;
                    }
                    case R.id.account_no: {
                        // The note appears only from six characters on and only when an account
                        // prefix is set; for example, "12345" hides it and "123456" shows it.
                        if(string.length() > 5 && accountPrefix != null && accountPrefix.length() > 0) accountNoNote.setVisibility(View.VISIBLE);
                        else accountNoNote.setVisibility(View.GONE);
                        // Disabling error mode as well as clearing the text removes the space the
                        // error line takes up.
                        accountNoLayout.setErrorEnabled(false);
                        accountNoLayout.setError(null);
                        break;
                    }
                    case R.id.optional1: {
                        optional1Layout.setErrorEnabled(false);
                        optional1Layout.setError(null);
                        break;
                    }
                    case R.id.optional2: {
                        optional2Layout.setErrorEnabled(false);
                        optional2Layout.setError(null);
                        break;
                    }
                    case R.id.optional3: {
                        optional3Layout.setErrorEnabled(false);
                        optional3Layout.setError(null);
                        break;
                    }
                    case R.id.optional4: {
                        optional4Layout.setErrorEnabled(false);
                        optional4Layout.setError(null);
                        break;
                    }
                    case R.id.optional5: {
                        optional5Layout.setErrorEnabled(false);
                        optional5Layout.setError(null);
                        break;
                    }
                    case R.id.optional6: {
                        optional6Layout.setErrorEnabled(false);
                        optional6Layout.setError(null);
                        break;
                    }
                    case R.id.optional7: {
                        optional7Layout.setErrorEnabled(false);
                        optional7Layout.setError(null);
                        break;
                    }
                    case R.id.optional8: {
                        optional8Layout.setErrorEnabled(false);
                        optional8Layout.setError(null);
                        break;
                    }
                    case R.id.optional9: {
                        optional9Layout.setErrorEnabled(false);
                        optional9Layout.setError(null);
                        break;
                    }
                    // Ids not listed in this switch are ignored.
                    case R.id.amount: {
                        amountLayout.setError(null);
                        amountLayout.setErrorEnabled(false);
                        break;
                    }
                }
            }
        }
    }

    class ProceedClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (isNetworkConnected()) {
                return;
            }
            proceedPayment();

        }
    }


}
