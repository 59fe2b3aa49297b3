/*
 * Lists the ServiceDetails of one tab in item_service_margin rows showing name, category, current
 * margin and max amount, and takes a new margin for each. Edits are written back into the
 * ServiceDetails objects and also announced through BeneficiaryListener.onItemChanged. The
 * variable-margin dialog reads its choices from the StockRequestState singleton, which must
 * already hold them when a REMITTANCE row is tapped. A font colour stored in SessionManager tints
 * every text view of a row.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.menu.ServiceDetails;
import app.report.StockRequestState;
import callback.BeneficiaryListener;
import prefs.SessionManager;

/**
 * Services of one margin tab. A plain service takes its new margin in a text field; a REMITTANCE
 * service takes a variable margin picked from the list stored by MarginEditOption. Every change is
 * handed to the listener as (position, margin, service type, provider key, value).
 */
public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ServiceViewHolder> {
    Activity activity;
    ArrayList<ServiceDetails> services;
    String tabIndex;
    BeneficiaryListener listener;
    /**
     * Read once per holder for the "fontcolor" value.
     */
    SessionManager prefs;

    public ServicesAdapter(Activity activity, ArrayList<ServiceDetails> services, String tabIndex, BeneficiaryListener listener) {
        this.activity = activity;
        this.services = services;
        this.tabIndex = tabIndex;
        this.listener = listener;
        prefs = new SessionManager(activity);
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        ViaTextViewBold nameText;
        FontTextView typeText, marginText, maxAmountText, variableText;
        Edittext_ipay marginInput;
        /**
         * The watcher now attached to marginInput, kept so the next bind can detach it before the
         * holder shows another service.
         */
        TextWatcher marginWatcher;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            nameText = (ViaTextViewBold) itemView.findViewById(R.id.service_name);
            typeText = (FontTextView) itemView.findViewById(R.id.service_type);
            marginText = (FontTextView) itemView.findViewById(R.id.current_margin);
            maxAmountText = (FontTextView) itemView.findViewById(R.id.max_amount);
            variableText = (FontTextView) itemView.findViewById(R.id.variable_margin);
            marginInput = (Edittext_ipay) itemView.findViewById(R.id.margin_input);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read; the
            // catch then leaves every view in the layout's colours, since the first call already
            // fails. White, null and empty values skip tinting.
            try {
                String fontColor = prefs.getString("fontcolor");
                if (fontColor != null && fontColor.length() > 0 && !fontColor.equals("#ffffff")) {
                    nameText.setTextColor(Color.parseColor(fontColor));
                    typeText.setTextColor(Color.parseColor(fontColor));
                    marginText.setTextColor(Color.parseColor(fontColor));
                    maxAmountText.setTextColor(Color.parseColor(fontColor));
                    variableText.setTextColor(Color.parseColor(fontColor));
                    marginInput.setTextColor(Color.parseColor(fontColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_margin, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ServiceViewHolder holder, int position) {
        final ServiceDetails service = services.get(position);
        // The bind-time position is captured for both listeners, so the index reported is the one
        // this row had when last bound.
        final int index = position;
        holder.nameText.setText(service.getName());
        holder.typeText.setText(service.getCategory());
        // textOf turns null into an empty string, so a missing margin shows as "Margin : ".
        holder.marginText.setText("Margin : " + textOf(service.getMargin()));
        holder.maxAmountText.setText("Max Amount : " + textOf(service.getMaxAmount()));

        // The old watcher must go before setText below, or restoring this service's text would
        // fire the previous service's watcher and write into the wrong ServiceDetails.
        if (holder.marginWatcher != null) {
            holder.marginInput.removeTextChangedListener(holder.marginWatcher);
            holder.marginWatcher = null;
        }

        // The constant comes first so a null service type falls to the text-field branch.
        if ("REMITTANCE".equals(service.getServiceType())) {
            holder.marginInput.setVisibility(View.GONE);
            holder.variableText.setVisibility(View.VISIBLE);
            String picked = service.getRemittanceValue();
            // Without a remittance value yet, the prompt text is shown instead.
            holder.variableText.setText(picked != null && picked.length() > 0 ? picked : "Select Variable Margin");
            holder.variableText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVariablePicker(holder, service, index);
                }
            });
        } else {
            holder.variableText.setVisibility(View.GONE);
            // Clearing the click listener keeps a recycled REMITTANCE row from opening the picker
            // for this service.
            holder.variableText.setOnClickListener(null);
            holder.marginInput.setVisibility(View.VISIBLE);
            // setText runs before the new watcher is added, so restoring the stored value reports
            // no change.
            holder.marginInput.setText(textOf(service.getMarginValue()));
            holder.marginWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String margin = s.toString().trim();
                    // The trimmed text is stored even when empty, so clearing the field clears the
                    // saved value, but the listener hears only non-empty margins; typing "1.5 "
                    // sends "1.5" as both margin and value.
                    service.setMarginValue(margin);
                    if (margin.length() > 0) {
                        listener.onItemChanged(index, margin, service.getServiceType(), service.getEntityId(), margin);
                    }
                }
            };
            holder.marginInput.addTextChangedListener(holder.marginWatcher);
        }
    }

    /**
     * Lists the variable margins fetched with VariableIDSelection; the picked one's id becomes the
     * margin and its name the remittance value.
     */
    void showVariablePicker(final ServiceViewHolder holder, final ServiceDetails service, final int index) {
        final ArrayList<HashMap<String, String>> variables = StockRequestState.getInstance().getStockHistory();
        // Returns without a dialog when the singleton holds no list, so the tap then does nothing.
        if (variables == null || variables.size() == 0) {
            return;
        }
        final ArrayAdapter<String> names = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        for (int i = 0; i < variables.size(); i++) {
            // Dialog rows follow the order of variables, so the picked index selects both the name
            // here and the id from the same map.
            names.add(String.valueOf(variables.get(i).get("variable_name")));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setAdapter(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener gets the variable's id as the margin and its name as the value,
                // while the service keeps only the name.
                String variableId = String.valueOf(variables.get(which).get("id"));
                String variableName = names.getItem(which);
                service.setRemittanceValue(variableName);
                holder.variableText.setText(variableName);
                listener.onItemChanged(index, variableId, service.getServiceType(), service.getEntityId(), variableName);
            }
        });
        builder.show();
    }

    private static String textOf(String value) {
        // Keeps a null from ServiceDetails from showing as the text "null".
        return value == null ? "" : value;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }
}
