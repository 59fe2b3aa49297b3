/*
 * Lists bank names in a RecyclerView, one inflated item_bank_down row per SmallBag in the supplied
 * list. Each bind sets the name from getBank() and then calls applyFontColor, which rereads the
 * "fontcolor" string from SessionManager, so a changed setting shows on the next bind.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;

import java.util.ArrayList;

import app.menu.SmallBag;
import prefs.SessionManager;

/**
 * One row per SmallBag, showing its bank name.
 */
public class BankDownAdapter extends RecyclerView.Adapter<BankDownAdapter.BankDownViewHolder> {
    Context context;
    ArrayList<SmallBag> banks = new ArrayList<>();

    public BankDownAdapter(Context context, ArrayList<SmallBag> beans) {
        this.context = context;
        // The caller's list is kept by reference and replaces the empty default, so the caller's
        // later changes appear after a notify call.
        this.banks = beans;
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    /**
     * A null or empty stored color returns early and leaves the row's current color. Only the
     * exact string "#ffffff" is swapped for black, so "#FFFFFF" is still drawn white and "#336699"
     * is used as is. A string that Color.parseColor rejects throws, and the catch prints it and
     * leaves the color unchanged.
     */
    void applyFontColor(BankDownViewHolder viewHolder) {
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontColor = sessionManager.getString("fontcolor");
            if (fontColor == null || fontColor.length() <= 0) {
                return;
            }
            if (fontColor.equals("#ffffff")) {
                viewHolder.bankNameView.setTextColor(Color.parseColor("#000000"));
            } else {
                viewHolder.bankNameView.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(BankDownViewHolder holder, int pos) {
        holder.bankNameView.setText(banks.get(pos).getBank());

        // This runs on every bind because recycled rows keep the color from their last bind.
        applyFontColor(holder);

    }

    public class BankDownViewHolder extends RecyclerView.ViewHolder {
        ViaTextViewBold bankNameView;

        public BankDownViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, so each bind can set its text without another
            // findViewById.
            bankNameView = (ViaTextViewBold) itemView.findViewById(R.id.bankName);
        }
    }

    @Override
    public BankDownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_down, parent, false);
        return new BankDownViewHolder(view);
    }
}
