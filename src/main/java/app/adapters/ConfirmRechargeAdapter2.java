/*
 * Shows a map of confirmation details as label/value rows, one row per map entry. The mode is
 * picked on every bind from the static ServiceProviderActivity.lastError. When it equals "check",
 * each key is the label and its value the text, and the provider, amount and account entries are
 * copied into static fields of ServiceProviderActivity. Otherwise each map value is read as a list
 * of at least three items. Any exception while binding is printed, and the row keeps whatever its
 * views already held.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ServiceProviderActivity;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmRechargeAdapter2 extends RecyclerView.Adapter<ConfirmRechargeAdapter2.KeyValueHolder> {
    HashMap<String, String> details =new HashMap<String, String>();
    Activity activity;
    private String[ ] keys;
    private ArrayList<String> rowList;
    public ConfirmRechargeAdapter2(Context context, HashMap<String, String> data) {
        details = data;
        activity = (Activity ) context;
        // Keys are copied once, in the map's iteration order, so row order follows HashMap order.
        // In check mode, position N maps to the same key only while the map is left unchanged
        // after construction.
        keys = data.keySet().toArray(new String[data.size()]);
        rowList = new ArrayList<>();
      }

    @NonNull
    @Override
    public KeyValueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.confirm_recharge_popup_list_item, parent, false);
        return new KeyValueHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull KeyValueHolder holder, int position) {
        try {
            // In "check" mode each entry is a key/value pair and the main fields are remembered
            if(ServiceProviderActivity.lastError !=null&&ServiceProviderActivity.lastError.equals("check")){
                // The provider, amount and account fields below are set only when their row is
                // bound, so an entry whose row is never bound does not update its static field.
                String key = keys[position];
                String value = details.get(keys[position]);
                holder.keyTextView.setText(Html.fromHtml(key));
                holder.valueTextView.setText(Html.fromHtml(value));
                // Matching is done on the HTML-decoded key, so markup around the label still
                // matches; the Amount value is stored into amountValue as written.
                if(Html.fromHtml(key).toString().equals("Service Provider"))
                    ServiceProviderActivity.providerValue = Html.fromHtml(value).toString();
                if(Html.fromHtml(key).toString().equals("Amount"))
                    ServiceProviderActivity.amountValue = Html.fromHtml(value).toString();
                if(Html.fromHtml(key).toString().equals("Account"))
                    ServiceProviderActivity.accountValue = Html.fromHtml(value).toString();
                Log.d("str1valuefrst",""+Html.fromHtml(key));
                Log.d("str1value2frst",""+Html.fromHtml(value));
            }
            else {
                // Values are taken in the map's iteration order. For example, a value ["100",
                // "INR", "Amount"] shows the label "Amount" and the text "100 INR". A list with
                // fewer than three items throws, and the catch below absorbs it.
                ArrayList<String> values = (ArrayList<String>) details.values().toArray()[position];
                String str = String.valueOf(values.get(0));
                String str1 = String.valueOf(values.get(1));
                String str2 = String.valueOf(values.get(2));
                holder.valueTextView.setText(Html.fromHtml(str + " " + str1));
                holder.keyTextView.setText(Html.fromHtml(values.get(2)));
                Html.fromHtml(str + " " + str1).toString();
            }
        }       catch (Exception ex) {
            try {
                ex.printStackTrace();
            }    catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the live map, while check mode reads the key array snapshot taken in the
        // constructor.
        return details.size();
    }

    public class KeyValueHolder  extends RecyclerView.ViewHolder{
        public final View mView;
        public final FontTextView keyTextView;
        public final FontTextView valueTextView;

        public KeyValueHolder(final View view) {
            super(view);
            mView = view;

            keyTextView =(FontTextView) view.findViewById(R.id.key);
            valueTextView =(FontTextView) view.findViewById(R.id.value);

        }
    }
}
