/*
 * Shows a list of auction report rows, each a map of strings, as cards with a date, a status and
 * an auction number, and makes each card's action label a navigation button. Rows whose status is
 * "Rejected" open ChatSavingsReport with the row's start and end dates; every other status opens
 * ChitGroupActivity. Both targets take the group details from static fields of
 * SaingsReportActivity, so those fields must be set before a tap. Taps on the card itself go to an
 * optional listener set through setClickListener.
 */
package com.talreza.chit;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;

import java.util.ArrayList;
import java.util.HashMap;

import callback.BeneficiaryListener;

import prefs.SessionManager;

public class ChitChatReport extends RecyclerView.Adapter<ChitChatReport.ReportViewHolder> {

    SessionManager session;
    Context context;
    private ChitGroupAdapter.OnItemClickListener clickListener;
    BeneficiaryListener callback;
    int selectedPosition = -1;
    /**
     * The constructor replaces this list with the caller's own list object, so later changes to
     * that list appear only after the adapter is notified.
     */
    ArrayList<HashMap<String,String>> items = new ArrayList<>();
    public ChitChatReport(Context context, ArrayList<HashMap<String, String>> items, BeneficiaryListener activity) {
        this.context = context;
        this.items = items;
        session = new SessionManager(context);
        this.callback = activity;
    }

    @Override
    public ChitChatReport.ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row view itself while
        // still applying the parent's layout parameters.
        return new ChitChatReport.ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatreportactitivty, parent, false));
    }

    public void setClickListener(ChitGroupAdapter.OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
    public class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView dateView,statusView,auctionView;
        ViaTextViewBold actionView;
        CardView cardView;
        public ReportViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.datevaluelayout);
            statusView = view.findViewById(R.id.estatusvalue);
            actionView = view.findViewById(R.id.statusvalue);
            auctionView = view.findViewById(R.id.lapheader);
            cardView = view.findViewById(R.id.shadow_view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void applyFontStyle(ChitChatReport.ReportViewHolder vh1) {
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontColor = sessionManager.getString("fontcolor");
            if (fontColor.length() > 0) {
                if (fontColor.equals("#ffffff"))
                {

                }
                else
                {

                }
            }

            String color = sessionManager.getString("color");
            if (color.length() > 0) {
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final ReportViewHolder holder, final int position) {
        // The item and position are captured here, at bind time, so both click listeners below act
        // on this row's map and its position when it was bound.
        final HashMap<String,String> item = items.get(position);

        holder.statusView.setText(item.get("status"));

        // Every row needs a "status" value, because equals is called on it directly; "Pending"
        // shows yellow and any other status, "Rejected" included, shows red.
        if(item.get("status").equals("Pending"))
        {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.yellow_a700));
        }
        else
        {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.red));
        }

        // The label and the click target below test the same condition, so "View History" always
        // leads to ChatSavingsReport and "Start Bid" always leads to ChitGroupActivity.
        if(item.get("status").equals("Rejected"))
        {
            holder.actionView.setText("View History");
        }
        else
        {
            holder.actionView.setText("Start Bid");
        }
        // The two string pieces add two spaces, so auction "3" shows as "Auction  3".
        holder.auctionView.setText("Auction "+" "+ item.get("auction"));

        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if(item.get("status").equals("Rejected"))
                {
                    intent = new Intent(context, ChatSavingsReport.class);
                    // This branch uses the keys "groupid" and "groupname", while the other branch
                    // uses "group_id" and "group_name", so any rename must follow the keys that
                    // each target activity reads.
                    intent.putExtra("groupid", SaingsReportActivity.groupId);
                    intent.putExtra("groupname", SaingsReportActivity.groupName);
                    intent.putExtra("amount", SaingsReportActivity.amount);
                    intent.putExtra("auc_start_time", SaingsReportActivity.auctionStartTime);
                    intent.putExtra("auc_end_time", SaingsReportActivity.auctionEndTime);
                    // Only the history screen gets this row's own "sdate" and "edate"; all other
                    // extras come from the shared static fields.
                    intent.putExtra("sdate",item.get("sdate"));
                    intent.putExtra("edate",item.get("edate"));
                }
                else
                {
                    intent = new Intent(context, ChitGroupActivity.class);
                    intent.putExtra("group_id", SaingsReportActivity.groupId);
                    intent.putExtra("group_name", SaingsReportActivity.groupName);
                    intent.putExtra("amount", SaingsReportActivity.amount);
                    intent.putExtra("auc_start_time", SaingsReportActivity.auctionStartTime);
                    intent.putExtra("auc_end_time", SaingsReportActivity.auctionEndTime);
                }

                context.startActivity(intent);
            }
        });

        holder.dateView.setText(item.get("date"));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Card taps do nothing until setClickListener is called; the last two arguments
                // are always null and an empty string.
                if (clickListener != null) {
                    clickListener.onItemClick(view, item, position,null,"");
                }
            }
        });
        applyFontStyle(holder);
    }
}
