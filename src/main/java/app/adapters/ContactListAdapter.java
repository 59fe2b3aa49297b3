/*
 * Lists phone contacts, lets the user narrow them by name or number, and returns the chosen number
 * through AppUtils.selectedNumber before closing the hosting activity. allContacts holds the full
 * list and visibleContacts holds what is shown; both start as the same list. The filter from
 * getFilter replaces visibleContacts and redraws. Binding, counting and clicks all read
 * visibleContacts, so positions refer to the filtered list. The context passed in must be an
 * Activity, because the constructor casts it and the click calls finish().
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;

import java.util.ArrayList;
import java.util.List;

import prefs.AppUtils;
import prefs.Contact;
import prefs.SessionManager;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactHolder> {
    List<Contact> allContacts =new ArrayList<Contact>();
    List<Contact> visibleContacts = new ArrayList<Contact>();
    Activity activity;

    public ContactListAdapter(Context context, List<Contact> Contacts) {
            this.allContacts = Contacts;
            this.visibleContacts = allContacts;
            activity = (Activity)context;
    }




    /**
     * Reads the saved "fontcolor" each time a row is bound. A stored white is swapped for black,
     * any other value is parsed as a colour, and a missing or empty value leaves the layout's
     * colours. A value that Color.parseColor rejects throws on the first view, so nothing changes
     * and the error is only printed.
     */
    void applyFontColor(ContactHolder holder){
        try {
            SessionManager sessionManager = new SessionManager(activity);
            String fontcolor= sessionManager.getString("fontcolor");
            if( fontcolor!= null && fontcolor.length()>0){
                if(fontcolor.equals("#ffffff")){
                    holder.nameTextView.setTextColor(Color.parseColor("#000000"));
                    holder.dateTextView.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    holder.nameTextView.setTextColor(Color.parseColor(fontcolor));
                    holder.dateTextView.setTextColor(Color.parseColor(fontcolor));}
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        bindContact(holder,position,false);
    }
    public void bindContact(ContactHolder holder, final int position, boolean check) {
        final Contact contact = visibleContacts.get(position);
        holder.nameTextView.setText(contact.getName());
        holder.dateTextView.setText(contact.getNumber());
        holder.contactDisplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefixes are tried in order, so "0091" and "091" are checked before the bare
                // "0". For example, "+919876543210" and "919876543210" both give "9876543210",
                // while "9123456789" is only ten characters and is kept whole. Prefix tests run on
                // the untrimmed number, and only the final branch removes inner spaces.
                AppUtils.lastSearch="";
                // Strip the country or trunk prefix from the selected number
                String number = contact.getNumber().startsWith("+91")?contact.getNumber().trim().substring(3):
                        contact.getNumber().startsWith("0091")? contact.getNumber().trim().substring(4):
                                contact.getNumber().startsWith("091")? contact.getNumber().trim().substring(3):
                                        contact.getNumber().startsWith("91") && contact.getNumber().replace(" ","").trim().length() > 10? contact.getNumber().trim().substring(2):
                                                contact.getNumber().startsWith("0")? contact.getNumber().trim().substring(1):contact.getNumber().replace(" ","").trim();
                AppUtils.selectedNumber  =number;
                // The selected number stays in the static AppUtils.selectedNumber after this
                // activity closes, with lastSearch already cleared above.
                activity.finish();
            }
        });
        applyFontColor(holder);
    }


    @Override
    public int getItemCount() {
        return  visibleContacts.size();
    }

    @NonNull
    @Override
    public ContactListAdapter.ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.contactdisplay, parent, false);
        return new ContactListAdapter.ContactHolder(itemView);
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView inOutImageView;
        public final ViaTextViewBold nameTextView;
        public final ViaTextViewBold dateTextView;
        public final RelativeLayout contactDisplayLayout;
        public ContactHolder(final View view) {
            super(view);
            mView = view;
            inOutImageView = (ImageView) view.findViewById(R.id.inoutlog);
            nameTextView = (ViaTextViewBold) view.findViewById(R.id.contactname);
            dateTextView = (ViaTextViewBold) view.findViewById(R.id.date);
            contactDisplayLayout = (RelativeLayout) view.findViewById(R.id.contactdisplay);
        }
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the Filter's worker thread; it reads allContacts but writes nothing
                // shared, leaving the assignment of visibleContacts to publishResults on the main
                // thread.
                String Key = charSequence.toString();
                List<Contact> result;
                if (Key.isEmpty()) {
                    // The result is kept local here; publishResults assigns visibleContacts.
                    result = allContacts;
                } else {
                    List<Contact> filteredList = new ArrayList<Contact>();
                    for (Contact row : allContacts) {
                        // Names match case-insensitively, while numbers match the raw query as a
                        // plain substring. For example, "ravi" matches "Ravi Kumar", but "98 76"
                        // matches a number only if it contains that exact spacing.
                        if (row.getName().toLowerCase().contains(Key.toLowerCase()) || row.getNumber().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list and then calling notifyDataSetChanged is what makes
                // getItemCount and bindContact see the filtered rows.
                visibleContacts = (ArrayList<Contact>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
