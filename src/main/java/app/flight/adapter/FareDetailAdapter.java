/*
 * Shows one row per fare entry in a RecyclerView. Each entry is a map of string keys to display
 * strings, and onBindViewHolder copies the BaseFare, Tax and YQTax values, each prefixed with the
 * rupee sign and a tab, plus the passenger type and count, into views that FareDetailViewHolder
 * looks up once per inflated row. The adapter keeps the caller's list and reads it at bind time,
 * so changes to that list show once the caller notifies the adapter.
 */
package app.flight.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class FareDetailAdapter extends RecyclerView.Adapter<FareDetailAdapter.FareDetailViewHolder> {
   Activity activity;
    StringBuilder currencyPrefix;
    ArrayList<HashMap<String, String>> fares=new ArrayList<>();
    private ArrayList<String> labels;

    /**
     * The context must be an Activity; any other Context fails the cast with a ClassCastException.
     */
    public FareDetailAdapter(Context activity, ArrayList<HashMap<String, String>> fares){
        this.fares = fares;
        this.activity = (Activity) activity;
        this.labels = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return fares.size();
    }

    @Override
    public void onBindViewHolder(FareDetailViewHolder holder, int position) {
       try {

            // A missing map key yields null, which string concatenation renders as the text
            // "null", e.g. "₹\tnull"; a BaseFare of "1200" shows as "₹\t1200".
            currencyPrefix=new StringBuilder();
            currencyPrefix.append("\u20B9");

            HashMap<String, String> item = fares.get(position);

            holder.baseFareText.setText(currencyPrefix +"\t"+ item.get("BaseFare"));
            holder.taxText.setText(currencyPrefix +"\t"+ item.get("Tax"));
            holder.yqTaxText.setText( currencyPrefix +"\t"+ item.get("YQTax"));
            holder.passengerTypeText.setText(item.get("PassengerType"));
            holder.passengerCountText.setText(item.get("PassengerCount"));

        }catch (Exception e){
            // Any exception during binding is only logged, so fields not yet set keep whatever
            // text the recycled holder showed before.
            e.printStackTrace();
        }
    }



    @Override
    public FareDetailAdapter.FareDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faredetailslayout, parent, false);
        FareDetailAdapter.FareDetailViewHolder viewHolder = new FareDetailAdapter.FareDetailViewHolder(view);
        return viewHolder;
    }

    public class FareDetailViewHolder extends RecyclerView.ViewHolder {
        public final FontTextView keyText;
        public final FontTextView valueText;
        public final View itemView;
        public final FontTextView baseFareText;
        public final FontTextView taxText;
        public final FontTextView yqTaxText;
        public final FontTextView passengerTypeText;
        public final FontTextView passengerCountText;

        public FareDetailViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            keyText = (FontTextView) itemView.findViewById(R.id.key);
            valueText = (FontTextView) itemView.findViewById(R.id.value);
            baseFareText = (FontTextView) itemView.findViewById(R.id.basefarevalue);
            taxText = (FontTextView) itemView.findViewById(R.id.taxvalue);
            yqTaxText = (FontTextView) itemView.findViewById(R.id.yqvalue);
            passengerTypeText = (FontTextView) itemView.findViewById(R.id.value);
            passengerCountText = (FontTextView) itemView.findViewById(R.id.countvalue);
        }
    }

}
