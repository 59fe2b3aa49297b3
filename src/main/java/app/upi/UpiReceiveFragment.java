/*
 * All data comes from SessionManager keys written elsewhere: "nameupi" for the name, "qr_img_url"
 * for the QR image and "qr_psp_url" for the link whose VPA is reused. Views are bound once in
 * onCreateView, while the name and image are refreshed in onResume. The share link is built only
 * when the button is tapped, from the values stored at that moment.
 */
package app.upi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.Button_ipay;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import prefs.SessionManager;

/**
 * "Collect" tab of UPITabActivity: shows the UPI QR and payee name that the upi_txn reply stored in
 * the session (see UpiPaymentFragment) so that a payer can scan it, and shares a UPI collect link
 * built from the member's VPA and name with another app.
 */
public class UpiReceiveFragment extends Fragment {
    ImageView qrImageView;
    ViaTextViewBold payeeNameView;
    Button_ipay shareButton;
    SessionManager upiPrefs;
    View rootView;

    /**
     * The arguments bundle stays empty, since the fragment reads everything from the session.
     */
    public static UpiReceiveFragment newInstance() {
        Bundle arguments = new Bundle();
        UpiReceiveFragment target = new UpiReceiveFragment();
        target.setArguments(arguments);
        return target;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.upireceivelayout, container, false);
        qrImageView = rootView.findViewById(R.id.receiveqr);
        payeeNameView = rootView.findViewById(R.id.receivename);
        shareButton = rootView.findViewById(R.id.receiveshare);
        upiPrefs = new SessionManager(getActivity());

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored link (qr_psp_url) carries the last load's amount and reference, so
                // only its VPA is taken.
                String vpa = Uri.parse(upiPrefs.getString("qr_psp_url")).getQueryParameter("pa");
                // A stored link without a "pa" parameter stops the share here with a message.
                if (vpa == null) {
                    Toast.makeText(getActivity(), "UPI details not loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                String link = "upi://pay?pa=" + vpa + "&pn=" + Uri.encode(upiPrefs.getString("nameupi")) + "&cu=INR";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, link);
                try {
                    // The chooser lets the user pick the receiving app; if no app takes plain
                    // text, a message is shown instead of the exception escaping.
                    startActivity(Intent.createChooser(intent, "Share with"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "No app found to share", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pay tab refreshes the stored UPI details, so they are read again each time this tab
        // comes back.
        payeeNameView.setText(upiPrefs.getString("nameupi"));
        // Glide shows a half-size thumbnail first and keeps both the original and the resized
        // image in its disk cache.
        Glide.with(getActivity()).load(upiPrefs.getString("qr_img_url")).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(qrImageView);
    }
}
