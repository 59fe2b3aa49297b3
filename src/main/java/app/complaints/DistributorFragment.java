/*
 * Shows up to three account cards, for the distributor, master and micro records, filled from the
 * stock, supply and order lists held by the shared StockRequestState singleton. onCreateView
 * inflates the layout, binds every caption and value view to a field and fills each card in its
 * own try block. It hides any card whose list is null or empty, then calls applyTextColor, which
 * needs the fields bound first. Because the blocks are separate, a parse failure in one card does
 * not stop the others from being filled. Data is read only when the view is created.
 */
package app.complaints;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.report.StockRequestState;
import prefs.SessionManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class DistributorFragment extends Fragment {


    /**
     * Captions shown beside the values. This class only recolors them and never sets their text.
     */
    FontTextView distributorNameLabel;
    FontTextView distributorMemberIDLabel;
    FontTextView distributorMobileLabel;
    FontTextView accountBalanceLabel;
    FontTextView outstandingLabel;
    FontTextView masterNameLabel;
    FontTextView masterMemberIDLabel;
    FontTextView masterMobileLabel;
    FontTextView masterStatusLabel;
    FontTextView masterAccountBalanceLabel;
    FontTextView masterOutstandingLabel;
    FontTextView microNameLabel;
    FontTextView microMemberIDLabel;
    FontTextView microMobileLabel;
    FontTextView microStatusLabel;
    FontTextView microAccountBalanceLabel;
    FontTextView microOutstandingLabel;
    /**
     * nameView, masterName and microName are bound and recolored, but unlike the other value views
     * this class never gives them text from the JSON records.
     */
    ViaTextViewBold nameView;
    FontTextView statusLabel;
    /**
     * Value views for the distributor card, filled from the stock list.
     */
    ViaTextViewBold distributorName;
    ViaTextViewBold distributorMemberID;
    ViaTextViewBold distributorMobile;
    ViaTextViewBold distributorStatus;
    ViaTextViewBold accountBalance;
    ViaTextViewBold outstanding;
    /**
     * Value views for the master card, filled from the supply list.
     */
    ViaTextViewBold masterName;
    ViaTextViewBold masterDistributorName;
    ViaTextViewBold masterMemberID;
    ViaTextViewBold masterMobile;
    ViaTextViewBold masterStatus;
    ViaTextViewBold masterAccountBalance;
    ViaTextViewBold masterOutstanding;
    /**
     * Value views for the micro card, filled from the order list.
     */
    ViaTextViewBold microName;
    ViaTextViewBold microDistributorName;
    ViaTextViewBold microMemberID;
    ViaTextViewBold microMobile;
    ViaTextViewBold microStatus;
    ViaTextViewBold microAccountBalance;
    ViaTextViewBold microOutstanding;
    /**
     * Containers for the three sections. Each one is set to GONE when its source list has no
     * entries, which also removes the space it would take in the layout.
     */
    CardView distributorCard;
    CardView masterCard;

    CardView microCard;

    public DistributorFragment() {
        // Required empty public constructor
    }
    /**
     * Attaches an empty argument bundle. The fragment takes its data from StockRequestState, not
     * from arguments.
     */
    public static DistributorFragment newInstance(){
        Bundle args = new Bundle();

        DistributorFragment fragment = new DistributorFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_distributor, container, false);

        // findViewById infers the target type from each field, so the layout must use matching
        // view classes for these ids. Otherwise the assignment fails with a ClassCastException at
        // runtime, before any data is read.
        nameView = view.findViewById(R.id.name);
        distributorName = view.findViewById(R.id.distributorName);
        distributorMemberID = view.findViewById(R.id.distributorMemberID);
        distributorMobile = view.findViewById(R.id.DistributorMobileNo);
        distributorStatus = view.findViewById(R.id.StatuseStatus);
        accountBalance = view.findViewById(R.id.AccountBalance) ;
        outstanding = view.findViewById(R.id.Outstanding) ;
        masterName = view.findViewById(R.id.mastername);
        masterDistributorName = view.findViewById(R.id.masterdistributorName);
        masterMemberID = view.findViewById(R.id.masterdistributorMemberID) ;
        masterMobile = view.findViewById(R.id.masterDistributorMobileNo);
        masterStatus = view.findViewById(R.id.masterStatuseStatus) ;
        masterAccountBalance = view.findViewById(R.id.masterAccountBalance) ;
        masterOutstanding = view.findViewById(R.id.masterOutstanding) ;

        microName = view.findViewById(R.id.Microname);
        microDistributorName = view.findViewById(R.id.MicrodistributorName);
        microMemberID = view.findViewById(R.id.MicrodistributorMemberID) ;
        microMobile =view.findViewById(R.id.MicroDistributorMobileNo);
        microStatus = view.findViewById(R.id.MicroStatuseStatus) ;
        microAccountBalance = view.findViewById(R.id.MicroAccountBalance) ;
        microOutstanding = view.findViewById(R.id.MicroOutstanding) ;

        statusLabel = view.findViewById(R.id.StatuseStatusLabel);
        distributorNameLabel = view.findViewById(R.id.distributorNameLabel);
        distributorMemberIDLabel = view.findViewById(R.id.distributorMemberIDLabel) ;
        distributorMobileLabel = view.findViewById(R.id.DistributorMobileNoLabel);

        accountBalanceLabel = view.findViewById(R.id.AccountBalanceLabel) ;
        outstandingLabel = view.findViewById(R.id.OutstandingLabel) ;

        masterNameLabel = view.findViewById(R.id.masterdistributorNameLabel);

        masterMemberIDLabel = view.findViewById(R.id.masterdistributorMemberIDLabel) ;
        masterMobileLabel = view.findViewById(R.id.masterDistributorMobileNoLabel);
        masterStatusLabel = view.findViewById(R.id.masterStatuseStatusLabel) ;
        masterAccountBalanceLabel = view.findViewById(R.id.masterAccountBalanceLabel) ;
        masterOutstandingLabel = view.findViewById(R.id.masterOutstandingLabel) ;

        microNameLabel = view.findViewById(R.id.MicrodistributorNameLabel);
        microMemberIDLabel = view.findViewById(R.id.MicrodistributorMemberIDLabel) ;
        microMobileLabel =view.findViewById(R.id.MicroDistributorMobileNoLabel);
        microStatusLabel = view.findViewById(R.id.MicroStatuseStatusLabel) ;
        microAccountBalanceLabel = view.findViewById(R.id.MicroAccountBalanceLabel) ;
        microOutstandingLabel = view.findViewById(R.id.MicroOutstandingLabel) ;


       // Bound after the value views, and used by the three blocks below to hide sections with no
       // data.
       distributorCard = view.findViewById(R.id.distributorcard_view);
       masterCard = view.findViewById(R.id.masterdistributorcard_view);
       microCard = view.findViewById(R.id.Microdistributorcard_view);
        try {
            // The null test comes before length(), so an absent list reaches the else branch and
            // hides the card instead of throwing.
            if(StockRequestState.getInstance().getStockList() != null && StockRequestState.getInstance().getStockList().length() > 0 ){

                JSONArray distributorArray = StockRequestState.getInstance().getStockList();
                // Each pass overwrites the same six views, so with several entries only the last
                // one stays visible.
                for (int i = 0; i < distributorArray.length(); i++) {

                    JSONObject jsonObject = distributorArray.getJSONObject(i);


                    // Pairs of fields are joined with a slash. For example, name A and shop_name B
                    // show as A/B. The same pattern joins mobile with alter_mobile and status with
                    // eStatus.
                    distributorName.setText(jsonObject.getString("name") + "/" + jsonObject.getString("shop_name"));
                    distributorMemberID.setText(jsonObject.getString("userid"));
                    distributorMobile.setText(jsonObject.getString("mobile") + "/" + jsonObject.getString("alter_mobile"));
                    distributorStatus.setText(jsonObject.getString("status") + "/"+ jsonObject.getString("eStatus"));
                    // Balance and outstanding are shown as the raw strings from the JSON, without
                    // any number formatting.
                    accountBalance.setText(jsonObject.getString("balance"));
                    outstanding.setText(jsonObject.getString("outstanding"));
                }
            }
            else{
                // Only an absent or empty list hides the card. The master and micro blocks below
                // still run either way.
                distributorCard.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            // Only logs the failure. A missing key leaves the card visible, with the fields set
            // before the throw filled and the rest at layout defaults.
            e.printStackTrace();
        }
        try {
            // Follows the same steps as the stock block, with the supply list feeding the master
            // card.
            if(StockRequestState.getInstance().getSupplyList() != null  && StockRequestState.getInstance().getSupplyList().length() > 0 ){

                JSONArray supplyArray = StockRequestState.getInstance().getSupplyList();
                for (int i = 0; i < supplyArray.length(); i++) {

                    JSONObject jsonObject = supplyArray.getJSONObject(i);

                    masterDistributorName.setText(jsonObject.getString("name") + "/" + jsonObject.getString("shop_name"));
                    masterMemberID.setText(jsonObject.getString("userid"));
                    masterMobile.setText(jsonObject.getString("mobile") + "/" + jsonObject.getString("alter_mobile"));
                    masterStatus.setText(jsonObject.getString("status") + "/"+ jsonObject.getString("eStatus"));
                    masterAccountBalance.setText(jsonObject.getString("balance"));
                    masterOutstanding.setText(jsonObject.getString("outstanding"));
                }
            }else{
                // Hides the master card when the supply list is absent or empty.
                masterCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure here leaves the master card partly filled but does not affect the micro
            // block that follows.
            e.printStackTrace();
        }
        try {
            // The order list feeds the micro card in the same way.
            if(StockRequestState.getInstance().getOrderList() != null && StockRequestState.getInstance().getOrderList().length() > 0){

                JSONArray orderArray = StockRequestState.getInstance().getOrderList();
                for (int i = 0; i < orderArray.length(); i++) {

                    JSONObject jsonObject = orderArray.getJSONObject(i);

                    microDistributorName.setText(jsonObject.getString("name") + "/" + jsonObject.getString("shop_name"));
                    microMemberID.setText(jsonObject.getString("userid"));
                    microMobile.setText(jsonObject.getString("mobile") + "/" + jsonObject.getString("alter_mobile"));
                    microStatus.setText(jsonObject.getString("status") + "/"+ jsonObject.getString("eStatus"));
                    microAccountBalance.setText(jsonObject.getString("balance"));
                    microOutstanding.setText(jsonObject.getString("outstanding"));
                }
            }else{
                // Hides the micro card when the order list is absent or empty.
                microCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Logs the failure. The view is still returned and recolored.
            e.printStackTrace();
        }
        // Runs last so every field it touches is already bound. Hidden cards are still recolored,
        // which only shows if they are made visible again.
        applyTextColor();
        return view;
    }
    /**
     * Reads fontcolor from the session and sets it on every bound caption and value view,
     * thirty-nine in all. An absent or empty value leaves the layout colors untouched.
     */
    void applyTextColor(){
        try {

            SessionManager session = new SessionManager(getContext());
            String fontcolor = session.getString("fontcolor");
            session.getString("color");

            if(fontcolor != null && fontcolor.length() > 0){

                // Only an exact, case-sensitive match on #ffffff is swapped for black on every
                // view. Any other string, including #FFFFFF, goes to the else branch and is
                // applied as given.
                if (fontcolor.equals("#ffffff")) {
                    nameView.setTextColor(Color.parseColor("#000000"));
                    distributorName.setTextColor(Color.parseColor("#000000"));
                    distributorMemberID.setTextColor(Color.parseColor("#000000"));
                    distributorMobile.setTextColor(Color.parseColor("#000000"));
                    distributorStatus.setTextColor(Color.parseColor("#000000"));
                    accountBalance.setTextColor(Color.parseColor("#000000"));
                    outstanding.setTextColor(Color.parseColor("#000000"));
                    masterName.setTextColor(Color.parseColor("#000000"));
                    masterDistributorName.setTextColor(Color.parseColor("#000000"));
                    masterMemberID.setTextColor(Color.parseColor("#000000"));
                    masterMobile.setTextColor(Color.parseColor("#000000"));
                    masterStatus.setTextColor(Color.parseColor("#000000"));
                    masterAccountBalance.setTextColor(Color.parseColor("#000000"));
                    masterOutstanding.setTextColor(Color.parseColor("#000000"));
                    microName.setTextColor(Color.parseColor("#000000"));
                    microDistributorName.setTextColor(Color.parseColor("#000000"));
                    microMemberID.setTextColor(Color.parseColor("#000000"));
                    microMobile.setTextColor(Color.parseColor("#000000"));
                    microStatus.setTextColor(Color.parseColor("#000000"));
                    microAccountBalance.setTextColor(Color.parseColor("#000000"));
                    microOutstanding.setTextColor(Color.parseColor("#000000"));
                    distributorNameLabel.setTextColor(Color.parseColor("#000000"));
                    distributorMemberIDLabel.setTextColor(Color.parseColor("#000000"));
                    distributorMobileLabel.setTextColor(Color.parseColor("#000000"));
                    accountBalanceLabel.setTextColor(Color.parseColor("#000000"));
                    outstandingLabel.setTextColor(Color.parseColor("#000000"));
                    masterNameLabel.setTextColor(Color.parseColor("#000000"));
                    masterMemberIDLabel.setTextColor(Color.parseColor("#000000"));
                    masterMobileLabel.setTextColor(Color.parseColor("#000000"));
                    masterStatusLabel.setTextColor(Color.parseColor("#000000"));
                    masterAccountBalanceLabel.setTextColor(Color.parseColor("#000000"));
                    masterOutstandingLabel.setTextColor(Color.parseColor("#000000"));
                    microNameLabel.setTextColor(Color.parseColor("#000000"));
                    microMemberIDLabel.setTextColor(Color.parseColor("#000000"));
                    microMobileLabel.setTextColor(Color.parseColor("#000000"));
                    microStatusLabel.setTextColor(Color.parseColor("#000000"));
                    microAccountBalanceLabel.setTextColor(Color.parseColor("#000000"));
                    microOutstandingLabel.setTextColor(Color.parseColor("#000000"));
                    statusLabel.setTextColor(Color.parseColor("#000000"));

                }
                else {
                    // Color.parseColor throws on an unparsable string. Because each call parses
                    // the same value, the first call fails, the catch below runs and every view
                    // keeps its earlier color.
                    nameView.setTextColor(Color.parseColor(fontcolor));
                    distributorName.setTextColor(Color.parseColor(fontcolor));
                    distributorMemberID.setTextColor(Color.parseColor(fontcolor));
                    distributorMobile.setTextColor(Color.parseColor(fontcolor));
                    distributorStatus.setTextColor(Color.parseColor(fontcolor));
                    accountBalance.setTextColor(Color.parseColor(fontcolor));
                    outstanding.setTextColor(Color.parseColor(fontcolor));
                    masterName.setTextColor(Color.parseColor(fontcolor));
                    masterDistributorName.setTextColor(Color.parseColor(fontcolor));
                    masterMemberID.setTextColor(Color.parseColor(fontcolor));
                    masterMobile.setTextColor(Color.parseColor(fontcolor));
                    masterStatus.setTextColor(Color.parseColor(fontcolor));
                    masterAccountBalance.setTextColor(Color.parseColor(fontcolor));
                    masterOutstanding.setTextColor(Color.parseColor(fontcolor));
                    microName.setTextColor(Color.parseColor(fontcolor));
                    microDistributorName.setTextColor(Color.parseColor(fontcolor));
                    microMemberID.setTextColor(Color.parseColor(fontcolor));
                    microMobile.setTextColor(Color.parseColor(fontcolor));
                    microStatus.setTextColor(Color.parseColor(fontcolor));
                    microAccountBalance.setTextColor(Color.parseColor(fontcolor));
                    microOutstanding.setTextColor(Color.parseColor(fontcolor));
                    distributorNameLabel.setTextColor(Color.parseColor(fontcolor));
                    distributorMemberIDLabel.setTextColor(Color.parseColor(fontcolor));
                    distributorMobileLabel.setTextColor(Color.parseColor(fontcolor));
                    accountBalanceLabel.setTextColor(Color.parseColor(fontcolor));
                    outstandingLabel.setTextColor(Color.parseColor(fontcolor));
                    masterNameLabel.setTextColor(Color.parseColor(fontcolor));
                    masterMemberIDLabel.setTextColor(Color.parseColor(fontcolor));
                    masterMobileLabel.setTextColor(Color.parseColor(fontcolor));
                    masterStatusLabel.setTextColor(Color.parseColor(fontcolor));
                    masterAccountBalanceLabel.setTextColor(Color.parseColor(fontcolor));
                    masterOutstandingLabel.setTextColor(Color.parseColor(fontcolor));
                    microNameLabel.setTextColor(Color.parseColor(fontcolor));
                    microMemberIDLabel.setTextColor(Color.parseColor(fontcolor));
                    microMobileLabel.setTextColor(Color.parseColor(fontcolor));
                    microStatusLabel.setTextColor(Color.parseColor(fontcolor));
                    microAccountBalanceLabel.setTextColor(Color.parseColor(fontcolor));
                    microOutstandingLabel.setTextColor(Color.parseColor(fontcolor));
                    statusLabel.setTextColor(Color.parseColor(fontcolor));
                }


            }



        } catch (Exception e) {
            // Only logs the failure. onCreateView still returns the view with its layout colors.
            e.printStackTrace();
        }
    }
}
