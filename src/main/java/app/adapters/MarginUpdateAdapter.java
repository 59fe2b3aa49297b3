/*
 * Lets the user enter a charge for each amount slab, one RecyclerView row per EightSlotBag, and
 * writes accepted entries straight back into those records. onBindViewHolder shows the stored
 * charge, the slab's from and to amounts, and a "%" or "/Txn" unit. It then attaches two listeners
 * to the charge field: a text watcher checks each edit against the record's maximum and stores it
 * with setCharges, and an editor-action listener clears a zero entry when the keyboard action
 * fires. The caller reads the edited charges from the same list it passed in. Text colors follow
 * the "fontcolor" setting read through SessionManager.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.google.android.material.textfield.TextInputLayout;

import app.menu.EightSlotBag;
import prefs.SessionManager;

import java.util.ArrayList;

public class MarginUpdateAdapter extends RecyclerView.Adapter<MarginUpdateAdapter.MarginViewHolder> {


    /**
     * Static, so all instances share the context passed to the most recently constructed adapter,
     * and applyTextColors reads it through the class name.
     */
    private static Context context;
    private ArrayList<EightSlotBag> margins = new ArrayList<>();

    public MarginUpdateAdapter(Context context, ArrayList<EightSlotBag> margins) {
        this.context = context;
        this.margins = margins;
    }

    public class MarginViewHolder extends RecyclerView.ViewHolder {
        TextView fromAmount, toAmount, type;
        EditText charges;
        TextInputLayout chargesLayout;

        public MarginViewHolder(View itemView) {
            super(itemView);
            fromAmount = (TextView) itemView.findViewById(R.id.fromAmountvalue);
            toAmount = (TextView) itemView.findViewById(R.id.toAmountValue);
            charges = (EditText) itemView.findViewById(R.id.chargesvalue);
            type = (TextView) itemView.findViewById(R.id.typeValue);
            chargesLayout = (TextInputLayout) itemView.findViewById(R.id.chargesLayout);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(final MarginViewHolder holder, final int position) {

        // Only a record whose Vstatus is "1" shows its stored charge; any other value shows an
        // empty field, and a null Vstatus throws.
        if (margins.get(position).getVstatus().equals("1")) {
            holder.charges.setText(margins.get(position).getCharges());
        } else {
            holder.charges.setText("");
        }

        // Places the cursor after the shown text so that typing appends to it.
        int pos = holder.charges.getText().toString().length();
        holder.charges.setSelection(pos);

        for (int i = 0; i < margins.size(); i++) {

            holder.charges.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A leading dot clears the field and shows "Invalid Margin". The clearing
                    // fires the watchers again with empty text.
                    if (s.toString().startsWith(".")) {
                        holder.charges.setText("");
                        holder.chargesLayout.setError("Invalid Margin");
                        holder.chargesLayout.setErrorEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any text that does not parse as a number, including empty input, throws here
                    // and is caught below, leaving the slot empty, so the save asks for a value.
                    try {
                        // Uses the holder's position at edit time rather than the position
                        // captured at bind, because a recycled holder's field can be edited while
                        // it shows another row. With no position, getAdapterPosition gives -1, and
                        // the get throws into the catch.
                        int rowPosition = holder.getAdapterPosition();
                        String max = margins.get(rowPosition).getMaximum();
                        String enterdMrgn = s.toString();
                        double maxMarginInDouble = Double.parseDouble(max);
                        margins.get(rowPosition).setCharges("");
                        double enterdMarginInDouble = Double.parseDouble(enterdMrgn);

                        double marginInDouble = Double.parseDouble(holder.charges.getText().toString());

                        // Compared as floats: with a max of "10", "10.5" is rejected and "10" is
                        // accepted. Only an accepted value is stored, so a rejected one is not saved.
                        if (((float) maxMarginInDouble) < ((float) enterdMarginInDouble)) {
                            Toast.makeText(context, "Value Cannot Greater Than Maximum", Toast.LENGTH_SHORT).show();
                            holder.chargesLayout.setError("Maximum Limit " + margins.get(rowPosition).getMaximum());
                            // Clearing re-enters afterTextChanged with empty text, which fails to
                            // parse, so the record's charge stays empty.
                            holder.charges.setText("");
                        } else {
                            margins.get(rowPosition).setCharges(holder.charges.getText().toString());
                            // Removes an earlier "Maximum Limit" or "Invalid Margin" error once an
                            // in-range value is stored.
                            holder.chargesLayout.setErrorEnabled(false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        holder.charges.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the hardware Enter key or to the keyboard's Next or Done action.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    try {
                        double enterdMarginInDouble = 0;
                        enterdMarginInDouble = Double.parseDouble(holder.charges.getText().toString());
                        // Compared as a float, so "0", "0.0" and "00" all count as zero and are
                        // cleared. The clearing makes the text watcher leave the stored charge
                        // empty.
                        if (((float) enterdMarginInDouble) == 0) {
                            holder.chargesLayout.setError("Zero Not Allowed");
                            holder.charges.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the keyboard still perform its default action, such as
                // moving focus on Next.
                return false;
            }
        });

        // Only "PER" and "TXN" set the unit. Any other type leaves the text from the layout, or
        // from the row this holder showed before.
        if (margins.get(position).getTxnType().equals("PER")) {
            holder.type.setText("%");
        }
        if (margins.get(position).getTxnType().equals("TXN")) {
            holder.type.setText("/Txn");
        }

        holder.fromAmount.setText(margins.get(position).getMinAmount());
        holder.toAmount.setText(margins.get(position).getMaxAmount());
        applyTextColors(holder);
    }

    @Override
    public int getItemCount() {
        return margins.size();
    }

    @Override
    public MarginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variable_margin_update, parent, false);
        return new MarginViewHolder(v);
    }

    /**
     * Colors the four row views, including the editable field, with the same rule as the other
     * adapters: a stored "#ffffff" becomes black, another value is parsed as a color, and an empty
     * setting changes nothing.
     */
    void applyTextColors(MarginViewHolder holder) {
        try {
            SessionManager sessionManager = new SessionManager(MarginUpdateAdapter.context);
            String fontCode = sessionManager.getString("fontcolor");

            if (fontCode != null && fontCode.length() > 0) {

                if (fontCode.equals("#ffffff")) {
                    holder.fromAmount.setTextColor(Color.parseColor("#000000"));
                    holder.toAmount.setTextColor(Color.parseColor("#000000"));
                    holder.type.setTextColor(Color.parseColor("#000000"));
                    holder.charges.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.fromAmount.setTextColor(Color.parseColor(fontCode));
                    holder.toAmount.setTextColor(Color.parseColor(fontCode));
                    holder.type.setTextColor(Color.parseColor(fontCode));
                    holder.charges.setTextColor(Color.parseColor(fontCode));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
