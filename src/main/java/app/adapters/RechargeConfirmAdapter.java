/*
 * Lists each key-value pair of a map as a row, rendering both sides as HTML and tinting their text
 * from the font colour stored in the session. Row order is fixed when the adapter is built, by
 * copying the map's keys into an array, and each bind looks up the value by that key.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

import prefs.SessionManager;

public class RechargeConfirmAdapter extends RecyclerView.Adapter<RechargeConfirmAdapter.ConfirmHolder> {
    Activity activity;
    HashMap<String, String> items = new HashMap<>();
    private String[] keys;
    private ArrayList<String> values;

    /**
     * The context must be an Activity because it is cast here; a plain Context would throw
     * ClassCastException.
     */
    public RechargeConfirmAdapter(Context context, HashMap<String, String> items) {
        this.items = items;
        this.activity = (Activity) context;
        // HashMap keys come out in hash order, not insertion order, so rows need not follow the
        // order in which the caller filled the map.
        keys = items.keySet().toArray(new String[items.size()]);
        this.values = new ArrayList<>();
    }



    public class ConfirmHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final FontTextView keyText;
        public final FontTextView valueText;

        public ConfirmHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            keyText = itemView.findViewById(R.id.key);
            valueText = itemView.findViewById(R.id.value);
        }
    }

    @Override
    public ConfirmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.confirm_recharge_popup_list_item, parent, false);
        return new ConfirmHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * A stored #ffffff is turned into black so the text stays visible on the row; any other
     * non-empty value is applied directly, and a value that Color.parseColor rejects is only
     * logged.
     */
    void applyTextColor(ConfirmHolder holder){
        SessionManager sessionManager;

            try {
                sessionManager=new SessionManager(activity);
                String fontColor = sessionManager.getString("fontcolor");
                if (fontColor != null && fontColor.length() > 0) {
                        if(fontColor.equals("#ffffff")) {
                            holder.valueText.setTextColor(Color.parseColor("#000000"));
                            holder.keyText.setTextColor(Color.parseColor("#000000"));
                        }else {
                            holder.valueText.setTextColor(Color.parseColor(fontColor));
                            holder.keyText.setTextColor(Color.parseColor(fontColor));
                        }
                }

            }catch(Exception e){
                e.printStackTrace();
            }
    }

    @Override
    public void onBindViewHolder(ConfirmHolder holder, int pos) {


        try {

            String key = keys[pos];
            String value = items.get(keys[pos]);
            // Any markup in the key and value is rendered as styled text instead of being shown
            // literally.
            holder.keyText.setText(Html.fromHtml(key));
            holder.valueText.setText(Html.fromHtml(value));

        } catch (Exception e1) {

            try {
                e1.printStackTrace();
            } catch (Exception e22) {
                e22.printStackTrace();
            }

        }
        // Colour is applied even when setting the text failed.
        applyTextColor(holder);
    }
}
