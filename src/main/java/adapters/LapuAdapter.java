/*
 * Fills one lapu_list_item row per map, showing number, network, margin with a percent sign,
 * balance and status, and loads the network logo with Glide. The logo address is the session's
 * domain followed by "/images/services/", the entry's code and ".png", so code AB gives domain +
 * "/images/services/AB.png"; Glide shows a half-size thumbnail first and keeps the image in its
 * disk cache. The SessionManager built in the constructor supplies that domain. The chosen entry
 * reaches the next screen only through the StockRequestState singleton.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talreza.R;
import com.talreza.lapu.LapuSeperateActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.report.StockRequestState;
import prefs.SessionManager;

/**
 * Lists the LAPU numbers of the member, one row per entry of the Lapu_Details reply: number,
 * network logo and name, margin, balance and status. Tapping a row keeps that entry as the user
 * details in StockRequestState and opens LapuSeperateActivity, which reads them from there.
 */
public class LapuAdapter extends RecyclerView.Adapter<LapuAdapter.LapuViewHolder> {

    private Context context;
    private ArrayList<HashMap<String, String>> lapuList;
    /**
     * Read on every bind for the "domain" value; built once per adapter from the same context.
     */
    SessionManager session;

    public LapuAdapter(Context context, ArrayList<HashMap<String, String>> lapuList) {
        this.context = context;
        this.lapuList = lapuList;
        this.session = new SessionManager(context);
    }

    @Override
    public int getItemCount() {
        return lapuList.size();
    }

    @Override
    public LapuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LapuViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lapu_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final LapuViewHolder holder, int position) {
        final HashMap<String, String> lapu = lapuList.get(position);
        holder.numberText.setText(lapu.get("lapu_number"));
        holder.networkText.setText(lapu.get("network"));
        // The value is shown as stored with "%" after it, so a margin of 2.5 shows as "2.5%".
        holder.marginText.setText(lapu.get("margin") + "%");
        holder.balanceText.setText(lapu.get("balance"));
        holder.statusText.setText(lapu.get("status"));
        // The network logo is served under the member's domain, named by the network code.
        Glide.with(context).load(session.getString("domain") + "/images/services/" + lapu.get("code") + ".png")
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.networkLogo);
        // The whole row is the tap target; the listener captures this bind's map, so a recycled
        // row always opens the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run before startActivity, since LapuSeperateActivity reads the entry from
                // the singleton; each tap overwrites the previous one.
                StockRequestState.getInstance().setUserDetails(lapu);
                Intent intent = new Intent(context, LapuSeperateActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public class LapuViewHolder extends RecyclerView.ViewHolder {
        ImageView networkLogo;
        TextView numberText;
        TextView networkText;
        TextView marginText;
        TextView balanceText;
        TextView statusText;

        public LapuViewHolder(View view) {
            super(view);
            networkLogo = (ImageView) view.findViewById(R.id.lapu_network_logo);
            numberText = (TextView) view.findViewById(R.id.lapu_number);
            networkText = (TextView) view.findViewById(R.id.lapu_network);
            marginText = (TextView) view.findViewById(R.id.lapu_margin);
            balanceText = (TextView) view.findViewById(R.id.lapu_balance);
            statusText = (TextView) view.findViewById(R.id.lapu_status);
        }
    }
}
