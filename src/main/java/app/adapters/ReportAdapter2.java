/*
 * Renders each row as label and value pairs, built at bind time from a string map and split
 * between two containers of the inflated row. Entries are walked in the map's iteration order,
 * which for a HashMap does not follow insertion order. The first, third and later odd entries go
 * into ll2, aligned right; the second, fourth and later even entries go into ll1, aligned left. A
 * value whose key is TxnStatus is coloured by its state. The activity comes from casting the
 * constructor's context, so that context must be an Activity.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import callback.BranchSelectListener;
import prefs.SessionManager;

public class ReportAdapter2 extends RecyclerView.Adapter<ReportAdapter2.ReportViewHolder>{
    /**
     * items and rows both end up pointing at the constructor's list; getItemCount and binding read
     * rows.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>();
    ArrayList<HashMap<String, String>> rows=new ArrayList<>();
   /**
    * Holds the map of the row bound last and is reassigned on every bind.
    */
   Map<String,String> row;
    Activity activity;
    BranchSelectListener listener;
    SessionManager prefs;
    public ReportAdapter2(Context context, ArrayList<HashMap<String, String>> items, BranchSelectListener listener){

        this.items=items;
        // The cast throws ClassCastException if the caller passes a context that is not an
        // Activity.
        activity=(Activity) context;
        prefs=new SessionManager(activity);
        rows=items;
        this.listener=listener;
    }
    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ReportAdapter2.ReportViewHolder holder, int position) {

        try {
            HashMap<String, String> map = rows.get(position);
            row = new HashMap<>();
            row =rows.get(position);
            // Both containers are emptied first because a recycled row still holds the views added
            // for an earlier item.
            holder.ll1.removeAllViews();
            holder.ll2.removeAllViews();

            // Iterate through the map and create sides
            int index=0;
            for (Map.Entry<String, String> entry : row.entrySet()) {
                index++;

                       if(index%2==0){

                           // Each entry becomes a key view followed by its value view. Both are
                           // full width with 5-pixel top and bottom margins, at most two lines and
                           // text size 13.
                           FontTextView leftSide = new FontTextView(activity);

                           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                   LinearLayout.LayoutParams.MATCH_PARENT,
                                   LinearLayout.LayoutParams.WRAP_CONTENT
                           );
                           params.setMargins(0,5,0,5);
                           leftSide.setLayoutParams(params);
                           leftSide.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                           leftSide.setMaxLines(2);
                           leftSide.setTextSize(13);

                           leftSide.setText(entry.getKey());
                           leftSide.setWidth(2);

                           ViaTextViewBold key1 = new ViaTextViewBold(activity);

                           LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                   LinearLayout.LayoutParams.MATCH_PARENT,
                                   LinearLayout.LayoutParams.WRAP_CONTENT
                           );
                           params2.setMargins(0,5,0,5);
                           key1.setLayoutParams(params2);
                           key1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                           key1.setMaxLines(2);
                           key1.setTextSize(13);
                           key1.setWidth(2);
                           key1.setText(entry.getValue());
                           // Values start black, and only a key equal to TxnStatus, ignoring case,
                           // changes that. FAILURE becomes red, Success green_success and Pending
                           // yellow_a700, all compared ignoring case; any other value stays black.
                           key1.setTextColor(activity.getResources().getColor(R.color.black));
                           if(entry.getKey().equalsIgnoreCase("TxnStatus")||entry.getKey().equalsIgnoreCase("TxnStatus")){
                               if(entry.getValue().equalsIgnoreCase("FAILURE")){
                                   key1.setTextColor(activity.getResources().getColor(R.color.red));
                               }

                               else if(entry.getValue().equalsIgnoreCase("Success")){
                                   key1.setTextColor(activity.getResources().getColor(R.color.green_success));
                               }
                               else if(entry.getValue().equalsIgnoreCase("Pending")){
                                   key1.setTextColor(activity.getResources().getColor(R.color.yellow_a700));
                               }
                           }

                           // The key is added before its value, so each pair appears in that order
                           // in ll1.
                           holder.ll1.addView(leftSide);
                           holder.ll1.addView(key1);
                       }
                       else {

                           FontTextView leftSide = new FontTextView(activity);

                           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                   LinearLayout.LayoutParams.MATCH_PARENT,
                                   LinearLayout.LayoutParams.WRAP_CONTENT
                           );
                           params.setMargins(0,5,0,5);
                           leftSide.setLayoutParams(params);
                           // This branch differs from the even one only in its right alignment and
                           // its target container.
                           leftSide.setGravity(Gravity.RIGHT);
                           leftSide.setMaxLines(2);
                           leftSide.setText(entry.getKey());
                           leftSide.setTextSize(13);


                           leftSide.setWidth(2);

                           ViaTextViewBold key1 = new ViaTextViewBold(activity);

                           LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                   LinearLayout.LayoutParams.MATCH_PARENT,
                                   LinearLayout.LayoutParams.WRAP_CONTENT
                           );
                           params2.setMargins(0,5,0,5);
                           key1.setLayoutParams(params2);

                           key1.setGravity(Gravity.RIGHT);
                           key1.setMaxLines(2);
                           key1.setTextSize(13);
                           key1.setWidth(2);
                           key1.setTextColor(activity.getResources().getColor(R.color.black));
                           key1.setText(entry.getValue());

                           if(entry.getKey().equalsIgnoreCase("TxnStatus")||entry.getKey().equalsIgnoreCase("TxnStatus")){
                               if(entry.getValue().equalsIgnoreCase("FAILURE")){
                                   key1.setTextColor(activity.getResources().getColor(R.color.red));
                               }

                               else if(entry.getValue().equalsIgnoreCase("Success")){
                                   key1.setTextColor(activity.getResources().getColor(R.color.green_success));
                               }
                               else if(entry.getValue().equalsIgnoreCase("Pending")){
                                   key1.setTextColor(activity.getResources().getColor(R.color.yellow_a700));
                               }
                           }
                           holder.ll2.addView(leftSide);
                           holder.ll2.addView(key1);
                       }

            }
        }catch (Exception e){
            // An exception during the bind is printed, and the row keeps the views added before
            // the failure.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ReportAdapter2.ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportAdapter2.ReportViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aepsreportdynamic, parent, false));
    }


    /**
     * Holds the two containers that each bind empties and refills.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final LinearLayout ll1;
        public final LinearLayout ll2;

        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;

            ll1= itemView.findViewById(R.id.ll_what_new);
            ll2=itemView.findViewById(R.id.ll_what_new1);
        }
    }
}
