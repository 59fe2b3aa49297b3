/*
 * Builds the security and settings screen: a contact switch, a persistent-notification switch, a
 * transaction switch, an app-lock switch, a change-password link and a hidden OTP bottom sheet.
 * onCreateView looks up every view, restores the two saved switch states from SessionManager and
 * then attaches the listeners. The contact and notification switches save their state to
 * preferences whenever it changes, and the notification switch also shows or cancels the
 * persistent notification. Change password swaps ChangePasswordFragment2 into fragment_container
 * and adds it to the back stack.
 */
package app.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talreza.BackNavigationActivity;
import com.talreza.R;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.notification.PersistentNotification;
import prefs.AppUtils;
import prefs.SessionManager;
import androidx.core.app.NotificationManagerCompat;

public class SettingsFragment extends Fragment {
    Button confirmOtpButton;
    CardView card;
    TextView changePasswordText;
    TextView clearDataText;
    /**
     * Holds the most recent fragment opened from this screen.
     */
    Fragment nextFragment;
    EditText otpField;
    View otpSheetView;
    TextView otpWaitingText;
    SwitchCompat transactionSwitch;
    /**
     * Tracks transactionSwitch; it is set from the switch in onCreateView and updated on every
     * tap.
     */
    Boolean transactionEnabled;
    Button resendOtpButton;
    FontTextView showContactText;
    FontTextView showNotifText;
    private BroadcastReceiver smsReceiver;
    private FragmentManager fragmentManager;
    View rootView;
    SessionManager prefs;
    RelativeLayout transactionRightLayout, appLockLayout;
    BottomSheetDialog otpSheet;
    String transactionState = "none";
    SwitchCompat appLockSwitch;
    Boolean appLockEnabled;
    SwitchCompat showNotifSwitch;
    String activateLabel = "ACTIVATE";
    /**
     * Reset to 30 by the OTP confirm button.
     */
    int otpTimeout = 30;
    String deactivateLabel = "DEACTIVATE";
    SwitchCompat contactSwitch;

    class ChangePasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            nextFragment = new ChangePasswordFragment2();
            // addToBackStack lets the back button return to this settings screen.
            fragmentManager.beginTransaction().replace(R.id.fragment_container, nextFragment).addToBackStack("").commit();
        }
    }

    class TransactionToggleListener implements View.OnClickListener {

        /**
         * A click listener runs after the switch has toggled, so isChecked already reports the new
         * state. Checked sets the label to "DEACTIVATE" and transactionEnabled to true; unchecked
         * sets "ACTIVATE" and false. Either way the state becomes "transationRight".
         */
        @Override
        public void onClick(View view) {
            SettingsFragment settingsFragment = SettingsFragment.this;
            settingsFragment.transactionState = "transationRight";
            if (settingsFragment.transactionSwitch.isChecked()) {
                deactivateLabel = "DEACTIVATE";
                transactionEnabled = true;
            } else {
                deactivateLabel = "ACTIVATE";
                transactionEnabled = false;
            }
        }
    }

    class OtpConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only resets the timeout. The OTP is not used any further.
            otpTimeout = 30;
        }
    }

    class ContactSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Saves the new state under AppUtils.SHOW_CONTACT; the next onCreateView reads it back
            // to set the switch.
            if (isChecked) {
                prefs.putBoolean(AppUtils.SHOW_CONTACT, true);
            } else {
                prefs.putBoolean(AppUtils.SHOW_CONTACT, false);
            }
        }
    }

    class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                prefs.putBoolean(AppUtils.SHOW_NOTIFICATION, true);
                // The notification is shown only on API 20 (KITKAT_WATCH) and above; on older
                // devices the preference is still saved as on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
                    PersistentNotification.showPersistentNotification(getActivity());
            } else {
                // Cancels by the same notificationId the notification is posted with, then saves
                // the preference as off.
                NotificationManagerCompat.from(getActivity()).cancel(PersistentNotification.notificationId);
                prefs.putBoolean(AppUtils.SHOW_NOTIFICATION, false);
            }
        }
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_activity, container, false);
        changePasswordText = (TextView) rootView.findViewById(R.id.change_password);
        showNotifText = (FontTextView) rootView.findViewById(R.id.show_notif);
        showContactText = (FontTextView) rootView.findViewById(R.id.showcontactswitch);
        clearDataText = (TextView) rootView.findViewById(R.id.clr_app_data);
        transactionRightLayout = (RelativeLayout) rootView.findViewById(R.id.rl_trans_right);
        appLockLayout = (RelativeLayout) rootView.findViewById(R.id.rl_app_lock);
        card = (CardView) rootView.findViewById(R.id.card_view2);
        transactionSwitch = (SwitchCompat) rootView.findViewById(R.id.trans_otp);
        // This is read before any listener exists, so it reflects the switch state set in the
        // layout.
        transactionEnabled = transactionSwitch.isChecked();
        appLockSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_app_lock);
        showNotifSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_show_notif);
        contactSwitch = (SwitchCompat) rootView.findViewById(R.id.rl_contactswitch);

        appLockEnabled = appLockSwitch.isChecked();

        // The OTP sheet is built and its views looked up now, while hidden, so that applyFontColor
        // can colour them; the waiting text and resend button start out gone.
        otpSheet = new BottomSheetDialog(getActivity());
        otpSheetView = getActivity().getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        otpSheet.setContentView(otpSheetView);
        otpSheet.hide();
        confirmOtpButton = (Button) otpSheetView.findViewById(R.id.btn_confirm);
        resendOtpButton = (Button) otpSheetView.findViewById(R.id.resend_otp);
        otpField = (EditText) otpSheetView.findViewById(R.id.otp_field);
        otpWaitingText = (TextView) otpSheetView.findViewById(R.id.otp_waiting);
        otpWaitingText.setVisibility(View.GONE);
        resendOtpButton.setVisibility(View.GONE);

        ((BackNavigationActivity)getActivity()).setTitleText("Security & Settings");

        fragmentManager = getActivity().getSupportFragmentManager();

        // Must exist before the listeners are attached and before applyFontColor runs, since both
        // use it; saved states are read through the static SessionManager.getBoolean.
        prefs = new SessionManager(getActivity());

        // The switches are set before their listeners are attached, so restoring the saved state
        // does not write back to preferences or show the notification.
        if (SessionManager.getBoolean(AppUtils.SHOW_NOTIFICATION))
            showNotifSwitch.setChecked(true);
        else
            showNotifSwitch.setChecked(false);

        if (SessionManager.getBoolean(AppUtils.SHOW_CONTACT))
            contactSwitch.setChecked(true);
        else
            contactSwitch.setChecked(false);

        changePasswordText.setOnClickListener(new ChangePasswordClickListener());
        transactionSwitch.setOnClickListener(new TransactionToggleListener());
        confirmOtpButton.setOnClickListener(new OtpConfirmClickListener());
        contactSwitch.setOnCheckedChangeListener(new ContactSwitchListener());
        showNotifSwitch.setOnCheckedChangeListener(new NotificationSwitchListener());

        getActivity().registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        applyFontColor();

        return rootView;
    }

    /**
     * When the value is exactly "#ffffff", six text views turn black and the OTP confirm and
     * resend buttons keep their layout colour. Any other value is applied to all eight views. If
     * Color.parseColor rejects the value, the first call throws and the empty catch stops
     * colouring there.
     */
    void applyFontColor() {
        try {
            String color = prefs.getString("fontcolor");
            if (color != null && color.length() > 0) {
                if (color.equals("#ffffff")) {
                    showNotifText.setTextColor(Color.parseColor("#000000"));
                    showContactText.setTextColor(Color.parseColor("#000000"));
                    changePasswordText.setTextColor(Color.parseColor("#000000"));
                    clearDataText.setTextColor(Color.parseColor("#000000"));
                    otpField.setTextColor(Color.parseColor("#000000"));
                    otpWaitingText.setTextColor(Color.parseColor("#000000"));
                } else {
                    showNotifText.setTextColor(Color.parseColor(color));
                    showContactText.setTextColor(Color.parseColor(color));
                    confirmOtpButton.setTextColor(Color.parseColor(color));
                    changePasswordText.setTextColor(Color.parseColor(color));
                    clearDataText.setTextColor(Color.parseColor(color));
                    otpField.setTextColor(Color.parseColor(color));
                    otpWaitingText.setTextColor(Color.parseColor(color));
                    resendOtpButton.setTextColor(Color.parseColor(color));


                }
            }
        } catch (Exception e) {
        }
    }
}
