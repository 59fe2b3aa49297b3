/*
 * Shows each key/value pair of a map as a row with a key view and a value view, and renders both
 * strings as HTML. The constructor copies the map's keys into an array once. A bind takes the key
 * at row pos from that array and reads its value from the map.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmRechargeAdapter extends RecyclerView.Adapter<ConfirmRechargeAdapter.ConfirmRechargeViewHolder> {
    HashMap<String, String> details = new HashMap<>();
    Activity activity;
    private ArrayList<String> values;
    private String[] keys;

    public ConfirmRechargeAdapter(Context context, HashMap<String, String> details) {
        this.details = details;
        // The context must be an Activity, or this cast throws ClassCastException during
        // construction.
        activity = (Activity) context;
        // Row order follows the HashMap's key iteration order, which is not defined. getItemCount
        // reads details.size(), so the map must keep the same keys after construction for the
        // count to match this array.
        keys = details.keySet().toArray(new String[details.size()]);
        values = new ArrayList<>();

    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public class ConfirmRechargeViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final FontTextView keyView;
        public final FontTextView valueView;

        public ConfirmRechargeViewHolder(View view) {
            super(view);
            itemView = view;
            keyView = (FontTextView) view.findViewById(R.id.key);
            valueView = (FontTextView) view.findViewById(R.id.value);
        }
    }

    @Override
    public void onBindViewHolder(ConfirmRechargeViewHolder hold, int pos) {
        try {
            // A position past the end of the key array throws ArrayIndexOutOfBoundsException. The
            // catch prints it, and the row keeps its previous text.
            String key = keys[pos];
            String value = details.get(keys[pos]);
            // Html.fromHtml parses markup, so a key such as "<b>Amount</b>" shows in bold and
            // entities such as "&amp;" are decoded.
            hold.keyView.setText(Html.fromHtml(key));
            hold.valueView.setText(Html.fromHtml(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ConfirmRechargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_recharge_popup_list_item, parent, false);
        return new ConfirmRechargeViewHolder(view);
    }
}
