/*
 * Shows the bulk margin members in a filterable list and keeps selectedIds, the set of checked
 * user ids, in step with the screen through SelectionListener. The constructor reports every
 * member as removed and, for the "true" flag, also as added; after that, each check box change
 * reports one add or one remove. allMembers holds the full list and shownMembers the filtered view
 * of it. Both refer to the same list until a filter publishes its results. The selection is kept
 * by user id, so it survives filtering and row recycling.
 */
package app.margin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashSet;

import callback.SelectionListener;
import prefs.SessionManager;

/**
 * Members of the bulk margin screen, each with a check box that adds the member to, or removes it
 * from, the screen's selection. A select-all flag of "true" starts with every member selected;
 * any other flag starts with none, and the screen's selection is brought in step either way.
 */
public class MarginAdapter extends RecyclerView.Adapter<MarginAdapter.MarginViewHolder> implements Filterable {
    Context context;
    ArrayList<MarginMember> allMembers;
    ArrayList<MarginMember> shownMembers;
    SelectionListener listener;
    String selectAllFlag;
    /**
     * The set holds ids rather than positions, so a checked member stays checked when filtering
     * moves it. Members that share a user id also share one check state.
     */
    HashSet<String> selectedIds = new HashSet<String>();
    SessionManager prefs;

    /**
     * The listener must not be null, because it is already called here, during construction.
     */
    public MarginAdapter(Context context, ArrayList<MarginMember> members, SelectionListener listener, String selectAllFlag) {
        this.context = context;
        this.allMembers = members;
        // Both fields hold the same list that was passed in, so the full list is shown until the
        // first filter runs.
        this.shownMembers = members;
        this.listener = listener;
        this.selectAllFlag = selectAllFlag;
        prefs = new SessionManager(context);
        // Each member is first dropped from the screen's selection, so it never holds an id twice,
        // and then added back when every member starts selected.
        for (int i = 0; i < members.size(); i++) {
            String userId = members.get(i).getUserId();
            // Positions are indexes into members. For example, flag "true" with three members
            // gives remove and add for 0, then 1, then 2. Any other flag, including null, gives
            // only the three removes.
            listener.onUserRemoved(i, userId);
            if ("true".equals(selectAllFlag)) {
                selectedIds.add(userId);
                listener.onUserAdded(i, userId);
            }
        }
    }

    public class MarginViewHolder extends RecyclerView.ViewHolder {
        CheckBox selectBox;
        ViaTextViewBold nameText;
        FontTextView userIdText, mobileText, roleText, marginText;

        /**
         * The font colour is applied once when the holder is created, not on every bind. An empty
         * or white colour leaves the layout's colour.
         */
        public MarginViewHolder(View itemView) {
            super(itemView);
            selectBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            nameText = (ViaTextViewBold) itemView.findViewById(R.id.name);
            userIdText = (FontTextView) itemView.findViewById(R.id.userid);
            mobileText = (FontTextView) itemView.findViewById(R.id.mobile);
            roleText = (FontTextView) itemView.findViewById(R.id.rolename);
            marginText = (FontTextView) itemView.findViewById(R.id.marginname);
            try {
                String fontColor = prefs.getString("fontcolor");
                if (fontColor != null && fontColor.length() > 0 && !fontColor.equals("#ffffff")) {
                    nameText.setTextColor(Color.parseColor(fontColor));
                    userIdText.setTextColor(Color.parseColor(fontColor));
                    mobileText.setTextColor(Color.parseColor(fontColor));
                    roleText.setTextColor(Color.parseColor(fontColor));
                    marginText.setTextColor(Color.parseColor(fontColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public MarginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bulk_margin, parent, false);
        return new MarginViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarginViewHolder holder, int position) {
        // The position indexes the filtered list, not allMembers.
        final MarginMember member = shownMembers.get(position);
        holder.nameText.setText(member.getName());
        holder.userIdText.setText(member.getUserId());
        holder.mobileText.setText(member.getMobile());
        holder.roleText.setText(member.getRoleName());
        holder.marginText.setText(member.getMarginName());

        // The listener is cleared before the box is set, so binding a recycled row does not
        // report a change.
        holder.selectBox.setOnCheckedChangeListener(null);
        holder.selectBox.setChecked(selectedIds.contains(member.getUserId()));
        holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The screen reads its own member list, so the position given is the one in the
                // full list, not in the filtered one.
                int index = allMembers.indexOf(member);
                if (isChecked) {
                    selectedIds.add(member.getUserId());
                    listener.onUserAdded(index, member.getUserId());
                } else {
                    selectedIds.remove(member.getUserId());
                    listener.onUserRemoved(index, member.getUserId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownMembers.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on name, user id, mobile, role
                // name and margin name. For example, "ret" matches the role name "Retailer", and
                // null fields never match.
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList<MarginMember> matches = new ArrayList<MarginMember>();
                // An empty or null query shows the full list object itself again.
                if (text.isEmpty()) {
                    matches = allMembers;
                } else {
                    for (MarginMember member : allMembers) {
                        if (contains(member.getName(), text) || contains(member.getUserId(), text)
                                || contains(member.getMobile(), text) || contains(member.getRoleName(), text)
                                || contains(member.getMarginName(), text)) {
                            matches.add(member);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls performFiltering on a worker thread and publishResults on the main
                // thread. The shown list is replaced whole and every row is bound again.
                shownMembers = (ArrayList<MarginMember>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Null-safe helper; text is expected to be lower case already.
     */
    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase().contains(text);
    }
}
