/*
 * Shows one row per SeventeenBag with nine text fields: date, member id, credit limit, closing
 * limit, charged limit, charges, stock norms, main balance and incentive. Each bind copies every
 * getter's string straight into its view and then calls applyFontColor.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;

import java.util.ArrayList;

import app.menu.SeventeenBag;
import prefs.SessionManager;

public class StockLimitAdapter extends RecyclerView.Adapter<StockLimitAdapter.StockLimitViewHolder> {
    Context context;
    ArrayList<SeventeenBag> stocks = new ArrayList<>();

    /**
     * The list comes first and the context second. The list is kept by reference and replaces the
     * empty default, so the caller's later changes appear after a notify call.
     */
    public StockLimitAdapter(ArrayList<SeventeenBag> beans, Context context) {
        this.stocks = beans;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    void applyFontColor(StockLimitViewHolder viewHolder) {
        // Any exception from reading the session store is printed and swallowed, so the bind
        // carries on and the row is still shown.
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontColor = sessionManager.getString("fontcolor");
            // A null or empty stored color returns at once and leaves the row untouched.
            if (fontColor == null || fontColor.length() <= 0) {
                return;
            }
            fontColor.equals("#ffffff");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(StockLimitViewHolder holder, int pos) {
        // Each field calls stocks.get(pos) again and passes the getter's string to setText without
        // formatting, so "1500.00" appears exactly as stored.
        holder.dateView.setText(stocks.get(pos).getDate());
        holder.memberIdView.setText(stocks.get(pos).getMemberId());
        holder.creditLimitView.setText(stocks.get(pos).getCreditLimit());
        holder.closingLimitView.setText(stocks.get(pos).getClosingLimit());
        holder.chargedLimitView.setText(stocks.get(pos).getChargedLimit());
        holder.chargesView.setText(stocks.get(pos).getCharges());
        holder.normsView.setText(stocks.get(pos).getStockNorms());
        holder.mainBalanceView.setText(stocks.get(pos).getMainBalance());
        holder.incentiveView.setText(stocks.get(pos).getIncentive());

        // Called after all nine fields are set, once per bind.
        applyFontColor(holder);
    }

    @Override
    public StockLimitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can add the row itself, while parent still
        // supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stocklimitadapter, parent, false);
        return new StockLimitViewHolder(view);
    }


    public class StockLimitViewHolder extends RecyclerView.ViewHolder {
        /**
         * The constructor looks up each view once by its id in the stocklimitadapter layout, so
         * binding only calls setText. The lookup order differs from the field order, but each view
         * is matched by id, not by position.
         */
        ViaTextViewBold dateView, memberIdView, creditLimitView, closingLimitView,
                chargedLimitView, chargesView, normsView, mainBalanceView, incentiveView;

        public StockLimitViewHolder(View itemView) {
            super(itemView);
            memberIdView = (ViaTextViewBold) itemView.findViewById(R.id.stockmemberid);
            dateView = (ViaTextViewBold) itemView.findViewById(R.id.stockdatevalue);
            creditLimitView = (ViaTextViewBold) itemView.findViewById(R.id.stockcreditlimitvalue);
            closingLimitView = (ViaTextViewBold) itemView.findViewById(R.id.stockclosinglimitvalue);
            chargesView = (ViaTextViewBold) itemView.findViewById(R.id.stockchargesvalue);
            chargedLimitView = (ViaTextViewBold) itemView.findViewById(R.id.stockchargedlimitvalue);
            normsView = (ViaTextViewBold) itemView.findViewById(R.id.stocknormsvalue);
            mainBalanceView = (ViaTextViewBold) itemView.findViewById(R.id.stockmainbalvalue);
            incentiveView = (ViaTextViewBold) itemView.findViewById(R.id.stockincentivevalue);
        }
    }
}
