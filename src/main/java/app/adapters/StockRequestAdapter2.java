/*
 * Lists stock requests from SerialBundle items, one row per item. Each row shows amounts, user id,
 * stock type, remarks, request and response dates, and a status. Each bind copies those getters
 * into the row's text views, shows an all-zero timestamp as dashes, and colours the status by its
 * value. The constructor assigns the same list to items and originalItems, so both fields refer to
 * one list.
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

import app.menu.PlanInfo;
import app.menu.SerialBundle;
import prefs.SessionManager;

public class StockRequestAdapter2 extends RecyclerView.Adapter<StockRequestAdapter2.StockRequestViewHolder> {

    /**
     * After construction this is the same list object as items.
     */
    private ArrayList<SerialBundle> originalItems=new ArrayList<>();
    ArrayList<PlanInfo> pendingItems= new ArrayList<PlanInfo>();
    ArrayList<SerialBundle>items=new ArrayList<SerialBundle>();
    Context context;
    SessionManager prefs;

    public StockRequestAdapter2(Context context, ArrayList<SerialBundle> items) {
        this.context = context;
        this.originalItems = items;
        // A SessionManager for the same context is built once here, while applyFontColor builds
        // its own on every bind.
        prefs= new SessionManager(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Reads the saved font colour; no view is restyled here.
    void applyFontColor(StockRequestViewHolder holder) {
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontColorStr = sessionManager.getString("fontcolor");
            if (fontColorStr != null && fontColorStr.length() > 0) {
                fontColorStr.equals("#ffffff");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(StockRequestViewHolder holder, int position) {
        final SerialBundle item = items.get(position);
        // The amount and the requested amount both get the same fixed symbol prefix before the
        // value the getter returns.
        holder.amountText.setText("\u20B9 "+ item.getAmount());
        holder.remarksText.setText(item.getRemarks());
        // An all-zero timestamp means the date was never set and is shown as "------". Any other
        // value is shown unchanged.
        if(item.getRequestDate().equalsIgnoreCase("0000-00-00 00:00:00")){
            holder.reqDateText.setText("------");
        }else{
            holder.reqDateText.setText(item.getRequestDate());
        }
        if(item.getResponseDate().equalsIgnoreCase("0000-00-00 00:00:00")){
            holder.resDateText.setText("------");
        }else{
            holder.resDateText.setText(item.getResponseDate());
        }
        holder.stockUserIdText.setText(item.getUserId());
        holder.stockTypeText.setText(item.getStockType());
        holder.reqAmountText.setText("\u20B9 " + item.getRequestAmount());

        // The comparison ignores case, so "approved" and "APPROVED" both turn green. REVIEW and
        // PENDING share one colour. Any other status leaves whatever text colour the reused row
        // view already had.
        if (item.getStatus().equalsIgnoreCase("REFUND")) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        }else if (item.getStatus().equalsIgnoreCase("REVERSAL")) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else if (item.getStatus().equalsIgnoreCase("Approved"))  {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.darkgreen));
        }
        else if (item.getStatus().equalsIgnoreCase("REVIEW") || item.getStatus().equalsIgnoreCase("PENDING")) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
        }
        // The status text is set after the colour chain, so it appears for every status, including
        // ones with no matching colour.
        holder.statusText.setText(item.getStatus());

        applyFontColor(holder);

    }

    @Override
    public StockRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StockRequestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stockrequestdata, parent, false));
    }

    /**
     * Holds the row's text views, found once per inflated layout so each bind only sets text and
     * colour.
     */
    public class StockRequestViewHolder extends RecyclerView.ViewHolder {

        ViaTextViewBold amountText,reqAmountText,stockUserIdText,stockParentText,stockTypeText,remarksText,statusText,reqDateText,resDateText;
        public StockRequestViewHolder(View itemView) {
            super(itemView);
            stockUserIdText=(ViaTextViewBold) itemView.findViewById(R.id.stockuseridvalue);
             stockParentText= (ViaTextViewBold) itemView.findViewById(R.id.stockparentvalue);
             stockTypeText=(ViaTextViewBold) itemView.findViewById(R.id.stocktypevalue);
             reqAmountText=(ViaTextViewBold)itemView.findViewById(R.id.reqamountvalue);
             amountText=(ViaTextViewBold) itemView.findViewById(R.id.amountvalue);
             statusText=(ViaTextViewBold) itemView.findViewById(R.id.statusvalue);
             reqDateText= (ViaTextViewBold) itemView.findViewById(R.id.reqdatevalue);
             resDateText=(ViaTextViewBold) itemView.findViewById(R.id.resdatevalue);
             remarksText= (ViaTextViewBold) itemView.findViewById(R.id.remarksvalue);
        }
    }
}
