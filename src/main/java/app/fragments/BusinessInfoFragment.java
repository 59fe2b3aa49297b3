/*
 * Shows the signed-in user's business profile from values held in the session store, then tints
 * the tab's texts with the saved font colour. onCreateView binds the four text views and fills
 * them from session keys: the shop name as plain text, the three addresses through Html.fromHtml.
 * It then calls applyTextColor, which reads the session field, so that field must be set first.
 */
package app.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talreza.R;

import prefs.SessionManager;

/**
 * "Business Info" tab of MyAccounts: the signed-in user's shop name, business and residential
 * addresses and GPS location, as the last "myprofile" reply stored them in the session.
 */
public class BusinessInfoFragment extends Fragment {

    TextView shopName;
    TextView businessAddress;
    TextView residentialAddress;
    TextView gpsAddress;
    SessionManager session;

    public BusinessInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_info, container, false);
        shopName = (TextView) view.findViewById(R.id.shopName);
        businessAddress = (TextView) view.findViewById(R.id.businessAddress);
        residentialAddress = (TextView) view.findViewById(R.id.residentialAddress);
        gpsAddress = (TextView) view.findViewById(R.id.gpsAddress);
        // The session is created before applyTextColor runs, because applyTextColor reads its
        // colour from this field.
        session = new SessionManager(getActivity());

        shopName.setText(session.getString("shop_name"));
        // The addresses may hold markup, so they are shown as HTML like the member business tab.
        businessAddress.setText(Html.fromHtml(session.getString("business_address")));
        residentialAddress.setText(Html.fromHtml(session.getString("address")));
        gpsAddress.setText(Html.fromHtml(session.getString("gps_location")));
        // Colouring runs after the texts are filled and reaches only the direct children of the
        // inflated root.
        applyTextColor(view);
        return view;
    }

    /**
     * Colours every text of the tab with the saved font colour; white is shown as black.
     */
    void applyTextColor(View view) {
        try {
            String fontcolor = session.getString("fontcolor");
            // A missing or empty colour leaves the layout's own colours in place.
            if (fontcolor != null && fontcolor.length() > 0) {
                // For example, "#ffffff" is parsed as "#000000", while "#1a237e" is parsed as it
                // is. A malformed value makes Color.parseColor throw, and the catch below handles
                // it.
                int color = Color.parseColor(fontcolor.equals("#ffffff") ? "#000000" : fontcolor);
                // The root is cast to ViewGroup, and only its direct TextView children are
                // coloured. Text views nested deeper keep the colour the layout gives them.
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof TextView) {
                        ((TextView) group.getChildAt(i)).setTextColor(color);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unparsable colour, is logged, and the texts keep their
            // layout colours.
            e.printStackTrace();
        }
    }
}
