/*
 * Shows a list of banks as clickable cards, each row being a string map read by the keys "name",
 * "logo", "id", "ifsc_code", "branch" and "ac_number". Binding a row sets the bank name and starts
 * an asynchronous Picasso load of the logo URL, which shows or hides the row's progress bar when
 * it finishes. It then wires a card click that hands that row's six values to the
 * BankSelectionListener, and last recolours the name from the saved "fontcolor" setting. The
 * adapter keeps the caller's list object, and the context it is given must be an Activity.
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

import callback.BankSelectionListener;
import com.squareup.picasso.Callback;
import prefs.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class BankDetailAdapter2 extends RecyclerView.Adapter<BankDetailAdapter2.BankDetailViewHolder> {

    /**
     * The constructor replaces this with the caller's list. Later changes to that list are what
     * the adapter reads, and notifying the adapter of them is up to the caller.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>();
    Activity activity;
    BankSelectionListener listener;

    public BankDetailAdapter2(Context context, ArrayList<HashMap<String, String>> results, BankSelectionListener listener) {
        items = results;
        // The cast throws ClassCastException for a context that is not an Activity. The Activity
        // is kept so that applyFontColor can open the session settings.
        activity = (Activity) context;
        this.listener = listener;
    }


    @Override
    public BankDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_bankdetail, parent, false);
        return new BankDetailViewHolder(view);
    }

    /**
     * Fills only the name and logo. onBindViewHolder adds the click handler and colour after this
     * returns.
     */
    public void bindBankItem(final BankDetailViewHolder holder, final int position, boolean loadImage) {

        HashMap<String, String> item = items.get(position);
        holder.bankName.setText(item.get("name"));

        // Picasso reports the outcome on the main thread. Success hides the spinner, while an
        // error makes it visible, so a failed logo leaves the spinner showing.
        Picasso.get().load(item.get("logo")).into(holder.bankImage, new Callback() {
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

    @Override
    public void onBindViewHolder(final BankDetailViewHolder holder, final int position) {

        bindBankItem(holder, position, false);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are looked up when the card is tapped, using the position captured at
                // bind time. They are passed in the order name, logo, id, ifsc_code, branch,
                // ac_number, and a key missing from the map is passed as null.
                listener.onBankSelected(items.get(position).get("name"),
                        items.get(position).get("logo"),
                        items.get(position).get("id"),
                        items.get(position).get("ifsc_code"),
                        items.get(position).get("branch"),
                        items.get(position).get("ac_number"));
                Log.d("Name",items.get(position).get("name"));

            }
        });
        applyFontColor(holder);
    }

    /**
     * Reads "fontcolor" through a new SessionManager on every bind. A null or empty value keeps
     * the layout colour. The white check is exact and case-sensitive, so "#FFFFFF" goes to
     * Color.parseColor and shows white. A value that cannot be parsed throws; the exception is
     * caught and printed, and the colour stays unchanged.
     */
    void applyFontColor(BankDetailViewHolder holder){

        try {
            SessionManager session = new SessionManager(activity);
            String color = session.getString("fontcolor");
            if (color != null && color.length() > 0) {
                // a white font colour is shown as black
                if (color.equals("#ffffff")) {
                    holder.bankName.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    holder.bankName.setTextColor(Color.parseColor(color));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes as soon as the caller's list does.
        return items.size();
    }

    public class BankDetailViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final FontTextView bankName;
        public final ImageView bankImage;
        CardView cardView;
        ProgressBar progressBar;


        public BankDetailViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            bankName = (FontTextView) itemView.findViewById(R.id.tvbankname);
            bankImage = (ImageView) itemView.findViewById(R.id.ivbankimage);
            cardView=(CardView) itemView.findViewById(R.id.card_view);
            progressBar=(ProgressBar) itemView.findViewById(R.id.progress);


        }
    }
}
