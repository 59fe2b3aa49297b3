/*
 * Binds each stock request in a list to one row of a RecyclerView. onCreateViewHolder inflates the
 * row, the ViewHolder finds its views once, and onBindViewHolder fills them from the request at
 * that position. The status button's label and background come from the request's status and from
 * the signed-in user's id and role, read from SessionManager. A click reaches the
 * BeneficiaryListener only for a pending request whose approver is that user.
 */
package app.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.PlanInfo;
import app.menu.SerialBundle;
import callback.BeneficiaryListener;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.ViaTextViewBold;
import prefs.SessionManager;

import java.util.ArrayList;

public class StockRequestAdapter extends RecyclerView.Adapter<StockRequestAdapter.ViewHolder> {


    Context context;
    BeneficiaryListener clickListener;
    /**
     * The constructor sets this field and visibleItems to the same list object the caller passed,
     * so changes the caller makes to that list are what getItemCount and onBindViewHolder see.
     */
    private ArrayList<SerialBundle> requestItems=new ArrayList<>();
    /**
     * Supplies the userid and roleid strings that binding compares against each request.
     */
    SessionManager prefs;
    ArrayList<PlanInfo> stockRequestList=new ArrayList<>();
    ArrayList<SerialBundle> visibleItems=new ArrayList<>();


    public StockRequestAdapter(Context context, ArrayList<SerialBundle> data, BeneficiaryListener listener) {

        this.context = context;
        this.requestItems=data;
        prefs=new SessionManager(context);
        this.visibleItems=data;
        clickListener = listener;
    }


    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    /**
     * Builds a new SessionManager on each call to read the fontcolor string; any exception is
     * printed and swallowed, so binding continues.
     */
    void applyFontColor(final ViewHolder viewHolder){

        try{

            String fontcolorcode=new SessionManager(context).getString("fontcolor");
            if(fontcolorcode!=null&&fontcolorcode.length()>0){

                if(fontcolorcode.equals("#ffffff")){

                }

            }

        }catch(Exception ee){
            ee.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Both the row count and this lookup use visibleItems, so position indexes the same list
        // that getItemCount sized.
        final SerialBundle request=visibleItems.get(position);

        holder.amount.setText("\u20B9"+" "+request.getAmount());
        holder.remarks.setText(request.getRemarks());
        holder.personName.setText(request.getName());
        holder.balance.setText(request.getBalance());

     // A timestamp of all zeros stands for no date and is shown as dashes; any other value is
     // shown as given. The response date below is handled the same way.
     if(request.getRequestDate().equalsIgnoreCase("0000-00-00 00:00:00")){

         holder.requestedDate.setText("------");

     }else{

         holder.requestedDate.setText(request.getRequestDate());
     }
        if(request.getResponseDate().equalsIgnoreCase("0000-00-00 00:00:00")){

            holder.responseDate.setText("------");

        }else{

            holder.responseDate.setText(request.getResponseDate());
        }


      // The branches are checked in this order. The requester's own pending request comes first.
      // After that, a pending request shows "Waiting For Update" to a roleid below 3 or of 9.
      // A roleid that is not a number makes parseInt throw.
      if(request.getStatus().equals("Pending")&&prefs.getString("userid").equals(request.getUserId())){

          holder.statusButton.setText("Waiting For Approval");
          holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inside_orange));
      }else if((Integer.parseInt(prefs.getString("roleid"))<3||Integer.parseInt(prefs.getString("roleid"))==9)&& request.getStatus().equals("Pending")){

         holder.statusButton.setText("Waiting For Update");
         holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inside_orange));


     } else if(request.getApproverId().equals(prefs.getString("userid"))&&request.getStatus().equals("Pending")){


        holder.statusButton.setText("Click here to Update");
        holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inside_orange));

        }
        else if(request.getStatus().equalsIgnoreCase("Rejected")){


            holder.statusButton.setText("Rejected");
            holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_button_red));

        }
        else if(request.getStatus().equalsIgnoreCase("Approved")){

            holder.statusButton.setText("Approved");
            holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inside_green));

        }
        else{

            holder.statusButton.setText(request.getStatus());
            holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inside_orange));

        }




        // The listener is set on every bind and replaces the one a recycled holder had, so a click
        // always refers to the request bound last. The check is made again here, apart from the
        // label chosen above, so it decides clicks whatever text the button shows.
        holder.statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (request.getStatus().equalsIgnoreCase("Pending")&&prefs.getString("userid").equals(request.getApproverId())) {

                    // With no listener the click is ignored.
                    if(clickListener == null){
                        return;
                    }
                    // The payload joins the requested amount, the request id and the requester's
                    // user id with commas; for example 500, 42 and U7 become "500,42,U7". The
                    // third argument is always null.
                    clickListener.onItemClick(position, request.getRequestAmount()+","+request.getRequestId()+","+request.getUserId(), null);


                }

            }
        });



        holder.stockUserId.setText(request.getUserId());
        holder.stockType.setText(request.getStockType());
        holder.requestedAmount.setText("\u20B9"+" "+request.getRequestAmount());



        applyFontColor(holder);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View listContactsRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.stockrequestdistributor, parent, false);
        return new ViewHolder(listContactsRow);
    }

    /**
     * Holds one row's views, found once when the row is inflated so that each bind does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ViaTextViewBold personName,remarks,amount, stockUserId, stockType, requestedAmount, requestedDate, responseDate, balance;
        Button_ipay statusButton;

        public ViewHolder(View view) {

            super(view);

           stockUserId = (ViaTextViewBold) view.findViewById(R.id.stockuseridvalue);
            stockType = (ViaTextViewBold) view.findViewById(R.id.stocktypevalue);
            requestedAmount = (ViaTextViewBold) view.findViewById(R.id.reqamountvalue);
            amount= (ViaTextViewBold) view.findViewById(R.id.amountvalue);
            statusButton = (Button_ipay) view.findViewById(R.id.statusvalue);
            requestedDate = (ViaTextViewBold) view.findViewById(R.id.reqdatevalue);
            responseDate = (ViaTextViewBold) view.findViewById(R.id.resdatevalue);
            remarks = (ViaTextViewBold) view.findViewById(R.id.remarksvalue);
            personName = (ViaTextViewBold) view.findViewById(R.id.namevalue);
            balance = (ViaTextViewBold) view.findViewById(R.id.balancevalue);

        }
    }

}
