/*
 * Shows bank accounts, each held as a string map, in card rows and forwards a tapped bank's
 * details to a listener. Each bind sets the name and loads the logo from the map's "logo" URL with
 * Picasso, showing or hiding a progress bar on the load outcome. It then colours the name from the
 * "fontcolor" session setting. A tap reads name, logo, id, ifsc_code, branch and ac_number from
 * the same map and passes them to BankSelectionListener in that order.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Views.FontTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import callback.BankSelectionListener;
import com.squareup.picasso.Callback;
import prefs.SessionManager;

public class BankDetailAdapter extends RecyclerView.Adapter<BankDetailAdapter.BankViewHolder> {
    ArrayList<HashMap<String, String>> banks = new ArrayList<>();
    BankSelectionListener listener;
    Activity activity;

    public BankDetailAdapter(Context context, ArrayList<HashMap<String, String>> banks, BankSelectionListener listener){
        this.banks = banks;
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException here.
        this.activity = (Activity)context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    /**
     * The colour comes from the stored "fontcolor" string: a value such as "#336699" is applied as
     * is, and null or empty leaves the current colour. Color.parseColor throws on a malformed
     * value such as "blue1"; the catch prints it and the colour stays unchanged.
     */
    void applyFontColor(BankViewHolder holder) {
        try {
            SessionManager sessionManager = new SessionManager(activity);
            String fontColorStr = sessionManager.getString("fontcolor");

            if (fontColorStr != null && fontColorStr.length() > 0) {
                // White text would be unreadable on the card, so black is used instead
                if (fontColorStr.equals("#ffffff")) {
                    holder.nameText.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.nameText.setTextColor(Color.parseColor(fontColorStr));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position){
        bindBank(holder, position, false);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The map lookups use the position captured when this row was bound. A key missing
                // from the map gives null for that argument.
                listener.onBankSelected(banks.get(position).get("name"), banks.get(position).get("logo"), banks.get(position).get("id"),
                        banks.get(position).get("ifsc_code"), banks.get(position).get("branch"), banks.get(position).get("ac_number"));
                Log.d("Name",banks.get(position).get("name"));
            }
        });

        applyFontColor(holder);
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return new BankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_bankdetail, parent, false));
    }

    public void bindBank(final BankViewHolder holder, int position, boolean selected) {
        HashMap<String, String> bank = banks.get(position);
        holder.nameText.setText(bank.get("name"));

        // The logo comes from the map's "logo" value. The progress bar is hidden once the image
        // loads and made visible if the load fails.
        Picasso.get()
                .load(bank.get("logo"))
                .into(holder.logoImage,new Callback() {
                    @Override
                    public void onError(Exception e) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess() {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Holds the row's views, looked up once per inflated layout so binding does not search the
     * layout again.
     */
    public class BankViewHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final FontTextView nameText;
        public final ImageView logoImage;
        CardView cardView;
        ProgressBar progressBar;

        public BankViewHolder(View container) {
            super(container);

            this.container = container;
            nameText = (FontTextView) container.findViewById(R.id.tvbankname);
            logoImage = (ImageView) container.findViewById(R.id.ivbankimage);
            cardView= (CardView) container.findViewById(R.id.card_view);
            progressBar = (ProgressBar) container.findViewById(R.id.progress);
        }
    }
}
