/*
 * Shows one shop's name with its business, residential and GPS addresses, taken from the balance
 * list held by the shared StockRequestState singleton, and then recolors the views from the saved
 * font color. onCreateView inflates the layout, binds the views to fields and fills them. Only
 * after that does it call applyTextColor, because that method needs the fields already bound. The
 * data is read once per view creation, so later changes to the shared list appear only when the
 * view is built again.
 */
package app.complaints;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talreza.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.report.StockRequestState;
import prefs.SessionManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class BusinessFragment extends Fragment {

    TextView shopName;
    TextView businessAddress;
    TextView residentialAddress;
    TextView gpsAddress;
    TextView shopNameLabel;
    TextView businessAddressLabel;
    TextView residentialAddressLabel;
    TextView gpsAddressLabel;

    /**
     * Holds the balance list read from StockRequestState. It is assigned only when that list has
     * entries.
     */
    JSONArray shopArray;

    public BusinessFragment() {
        // Required empty public constructor
    }
    /**
     * Attaches an empty argument bundle, so the fragment carries no arguments and takes all its
     * data from shared state.
     */
    public static BusinessFragment newInstance(){
        Bundle args = new Bundle();

        BusinessFragment fragment = new BusinessFragment();
        fragment.setArguments(args);
        return fragment;
   }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_business, container, false);
        shopNameLabel = view.findViewById(R.id.shopNameLabel);
        shopName = (TextView) view.findViewById(R.id.shopName);
        businessAddressLabel = view.findViewById(R.id.businessAddressLabel);
        businessAddress = (TextView) view.findViewById(R.id.businessAddress);
        residentialAddressLabel = view.findViewById(R.id.residentialAddressLabel);
        residentialAddress = (TextView) view.findViewById(R.id.residentialAddress);
        gpsAddressLabel = view.findViewById(R.id.gpsAddressLabel);
        gpsAddress = (TextView) view.findViewById(R.id.gpsAddress);

        try {
            if (StockRequestState.getInstance().getBalanceList().length() > 0 && StockRequestState.getInstance().getBalanceList() != null) {
                shopArray = StockRequestState.getInstance().getBalanceList();
                // Each pass writes into the same four views, so with several entries the values
                // left on screen come from the last element.
                for (int i = 0; i < shopArray.length(); i++) {
                    JSONObject jsonObject = shopArray.getJSONObject(i);
                    shopName.setText(jsonObject.getString("shop_name"));
                    // Html.fromHtml turns any markup in the address strings into styled text, so
                    // tags are not shown literally.
                    businessAddress.setText(Html.fromHtml(jsonObject.getString("business_address")));
                    residentialAddress.setText(Html.fromHtml(jsonObject.getString("address")));
                    gpsAddress.setText(Html.fromHtml(jsonObject.getString("gps_location")));

                }

            }
        }catch (Exception e){
            // A missing key or a non-object element makes getString or getJSONObject throw. Views
            // set before the throw keep their new text, and the rest keep the layout defaults.
            e.printStackTrace();
        }
        applyTextColor();
        return view;
    }

    /**
     * Reads fontcolor from the session and applies it to all eight views. An absent or empty value
     * leaves the layout colors. Color.parseColor throws on an unparsable string, and since every
     * call parses the same value, the first call fails and no view changes.
     */
    void applyTextColor(){
        try {

            SessionManager session = new SessionManager(getContext());
            String fontcolor = session.getString("fontcolor");
            session.getString("color");

            if(fontcolor != null && fontcolor.length() > 0){

                // The match is exact and case-sensitive, so #ffffff becomes black on every view
                // while #FFFFFF takes the else branch and is applied unchanged.
                if (fontcolor.equals("#ffffff")) {
                    shopNameLabel.setTextColor(Color.parseColor("#000000"));
                    shopName.setTextColor(Color.parseColor("#000000"));
                    businessAddressLabel.setTextColor(Color.parseColor("#000000"));
                    businessAddress.setTextColor(Color.parseColor("#000000"));
                    residentialAddressLabel.setTextColor(Color.parseColor("#000000"));
                    residentialAddress.setTextColor(Color.parseColor("#000000"));
                    gpsAddressLabel.setTextColor(Color.parseColor("#000000"));
                    gpsAddress.setTextColor(Color.parseColor("#000000"));

                }
                else {
                    shopNameLabel.setTextColor(Color.parseColor(fontcolor));
                    shopName.setTextColor(Color.parseColor(fontcolor));
                    businessAddressLabel.setTextColor(Color.parseColor(fontcolor));
                    businessAddress.setTextColor(Color.parseColor(fontcolor));
                    residentialAddressLabel.setTextColor(Color.parseColor(fontcolor));
                    residentialAddress.setTextColor(Color.parseColor(fontcolor));
                    gpsAddressLabel.setTextColor(Color.parseColor(fontcolor));
                    gpsAddress.setTextColor(Color.parseColor(fontcolor));

                }


            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
