/*
 * Shows each entry of a string map as a key/value row with a confirm button, which is shown or
 * hidden by how many integer digits the value has. The constructor copies the map's keys into an
 * array, so row i shows keys[i] and its value in the map's iteration order. Binding sets the
 * texts, picks the button's visibility and wires the button to pass the value to the
 * BeneficiaryListener. It then recolours the row from the "fontcolor" session setting.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Views.FontTextView;
import com.talreza.R;

import callback.BeneficiaryListener;
import prefs.SessionManager;

import java.util.HashMap;

public class ConfirmRcAdapter  extends RecyclerView.Adapter<ConfirmRcAdapter.ConfirmRcViewHolder> {

    HashMap<String,String> map=new HashMap<String, String>();
    Activity activity;
    /**
     * The context is cast to Activity, so any other Context makes the constructor throw
     * ClassCastException. The map is kept by reference and its keys are read only here, so the map
     * should not gain or lose entries afterwards.
     */
    public ConfirmRcAdapter(Context context, HashMap<String, String> map, BeneficiaryListener listener) {
        this.map=map;
        this.activity = (Activity) context;
        keys = map.keySet().toArray(new String[map.size()]);
        this.listener = listener;
    }

    @Override
    public ConfirmRcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.confirmrcadapter,parent,false);
        return new ConfirmRcViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the map, while rows are read through keys; the two agree only
        // while the map has the same entries it had at construction.
        return map.size();
    }

    private String[] keys;

    BeneficiaryListener listener;

    /**
     * Returns false for null or empty input; otherwise it scans until the first digit, so "Rs 50"
     * gives true at '5'. The assignment inside the if both stores and tests the result.
     */
    public final boolean containsDigit(String s) {
        boolean containsDigit = false;

        if (s != null && !s.isEmpty()) {
            for (char c : s.toCharArray()) {
                if (containsDigit = Character.isDigit(c)) {
                    break;
                }
            }
        }

        return containsDigit;
    }


    /**
     * Reads the stored colour on every bind; a null or empty value leaves the layout's colours. An
     * unparseable value makes Color.parseColor throw, which is caught and printed. Unlike the
     * other adapters, white is applied as it is.
     */
    void applyFontColor(ConfirmRcViewHolder holder){
        try {
            SessionManager sessionManager=new SessionManager(activity);
            String fontcolor=sessionManager.getString("fontcolor");
            if (fontcolor!=null){
                if (fontcolor.length()>0){
                    holder.keyText.setTextColor(Color.parseColor(fontcolor));
                    holder.valueText.setTextColor(Color.parseColor(fontcolor));
                    holder.confirmButton.setTextColor(Color.parseColor(fontcolor));

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ConfirmRcViewHolder holder, int i) {
        try{

            // Any exception in this block is printed and skips the remaining text and listener
            // steps, but applyFontColor still runs afterwards.
            String key=keys[i];
            final String value=map.get(keys[i]);
            long amountLength;
            // The confirm button is shown only for values with at most four integer digits.
            if (containsDigit(value)){

                if (value.indexOf(".")!=-1){
                    // The int cast drops the fraction, so "1234.50" counts 4 digits and shows the
                    // button, while "12345.00" counts 5 and hides it. A value below 1, such as
                    // "0.75", becomes 0, the loop never runs and the length is 0.
                    int num=(int)Double.parseDouble(value);
                    amountLength=0;
                    while(num!=0)
                    {
                        num=num/10;
                        amountLength++;
                    }

                    if (amountLength<=4){
                        holder.confirmButton.setVisibility(View.VISIBLE);
                    }else {
                        holder.confirmButton.setVisibility(View.GONE);
                    }

                }else {
                    // Non-digit characters, such as in "Rs 50", are dropped before the value is
                    // passed to Long.valueOf, so only its digits are counted.
                    long num = Long.valueOf(value.replaceAll("[^0-9]", ""));
                    amountLength=0;
                    // Each division by ten removes one decimal digit, so 2500 takes four passes
                    // and shows the button; 0 counts as zero digits and also shows it.
                    while(num!=0)
                    {
                        num=num/10;
                        amountLength++;
                    }

                    if (amountLength<=4){
                        holder.confirmButton.setVisibility(View.VISIBLE);
                    }else {
                        holder.confirmButton.setVisibility(View.GONE);
                    }
                }

            }

            // Html.fromHtml renders any markup in the key and the value, and the key gets a
            // trailing colon.
            holder.keyText.setText(Html.fromHtml(key)+":");
            holder.valueText.setText(Html.fromHtml(value));

            // The listener is set again on each bind, so a recycled holder sends the value of its
            // current row; the position argument is always 0 and the third argument is empty.
            holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    if (listener != null) {
                        listener.onItemSelected(0, value, "");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        applyFontColor(holder);
    }



    /**
     * The three views are looked up once per inflated row; the confirm view is cast to
     * FontTextView, so btn_confirm1 must be that type in the layout.
     */
    public class ConfirmRcViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView keyText, valueText;
        public final FontTextView confirmButton;

        public ConfirmRcViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            keyText = (TextView) itemView.findViewById(R.id.key1);
            valueText = (TextView) itemView.findViewById(R.id.value1);
            confirmButton = (FontTextView) itemView.findViewById(R.id.btn_confirm1);
        }
    }
}
