/*
 * Backs an expandable list of recharge entries with a single detail row under each one. Both the
 * header and the detail row read from the same SixBag. Each header shows the service, the amount,
 * and either a margin or a charge value. Both row types take their text colour from the
 * "fontcolor" session preference. The adapter renders the list held in items, which ItemFilter
 * swaps out. oItems keeps the full list, so each new filter starts again from every entry.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talreza.R;
import com.talreza.Views.FontTextView;

import app.menu.SixBag;
import prefs.SessionManager;

import java.util.ArrayList;

public class DayRechargeAdapter extends BaseExpandableListAdapter implements Filterable {
    /**
     * items is the list on screen and is replaced when a filter is published; oItems is the
     * unfiltered source that every filter pass reads from.
     */
    ArrayList<SixBag>items;
    private ArrayList<SixBag>oItems;
    Activity activity;
    SessionManager prefs;


    /**
     * items and oItems start as the same list object; a non-empty filter later gives items a new
     * list, and oItems stays unchanged.
     */
    public DayRechargeAdapter(ArrayList<SixBag>items,Activity activity){
        this.oItems=items;
        this.activity=activity;
        this.items=items;
    }


    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each entry has exactly one detail row, so child position is always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own SixBag, so the detail row shows further fields of the same
        // entry.
        return items.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Because each group has one child, this id is always 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled row is reused as is, so every field and colour below is set again on each
        // bind.
        if (view == null) {
            LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.dayrechargelistitem, null);
        }
        Log.e("1111","111111  "+""+groupPosition);
        final SixBag s=items.get(groupPosition);

        TextView connection=view.findViewById(R.id.connection);
        TextView operatorkeyvalue=view.findViewById(R.id.operatorkeyvalue);
        TextView dayrechargeservice=view.findViewById(R.id.dayrechargeservice);
        TextView connection_name=view.findViewById(R.id.connection_name);
        TextView dayrechargeamountvalue=view.findViewById(R.id.dayrechargeamountvalue);
        // connectionTitle looks up the same view id as connection, so both names refer to one
        // view.
        FontTextView connectionTitle=view.findViewById(R.id.connection);
        FontTextView txt_margin_type=view.findViewById(R.id.txt_margin_type);
        FontTextView tv_paytm_key=view.findViewById(R.id.operatorkey);
        FontTextView tv_paytm=view.findViewById(R.id.amount);

        connection_name.setText(s.getServiceType());
        String k;
        // A discount that is neither "0" nor empty is shown as margin, otherwise the commission is
        // shown as charges; for example, discount "2.5" gives "2.5/Margin", and discount "0" with
        // commission "5" gives "5/Charges".
        if(!s.getDiscount().equals("0") && !s.getDiscount().equals(""))
            k=s.getDiscount()+"/Margin";
        else
            k=s.getCommission()+"/Charges";

        operatorkeyvalue.setText(k);
        dayrechargeservice.setText(s.getService());
        dayrechargeamountvalue.setText(s.getAmount());


        ImageView imgTest = view.findViewById(R.id.img_arrow);

        // The preference store is opened again on every bind and kept in the shared prefs field.
        prefs = new SessionManager(activity);
        try {
            String fontcolor = prefs.getString("fontcolor");

            // A null or empty preference leaves the colours untouched, so a recycled row keeps
            // whatever colour it already had.
            if (fontcolor != null && fontcolor.length() > 0){
                // The stored value "#ffffff" is drawn as black; any other value is parsed and
                // applied to every label.
                if(fontcolor.equals("#ffffff")){

                    connection.setTextColor(Color.parseColor("#000000"));
                    operatorkeyvalue.setTextColor(Color.parseColor("#000000"));
                    dayrechargeservice.setTextColor(Color.parseColor("#000000"));
                    connection_name.setTextColor(Color.parseColor("#000000"));
                    dayrechargeamountvalue.setTextColor(Color.parseColor("#000000"));
                    connectionTitle.setTextColor(Color.parseColor("#000000"));
                    txt_margin_type.setTextColor(Color.parseColor("#000000"));
                    tv_paytm_key.setTextColor(Color.parseColor("#000000"));
                    tv_paytm.setTextColor(Color.parseColor("#000000"));
                }
                else{
                    connection.setTextColor(Color.parseColor(fontcolor));
                    operatorkeyvalue.setTextColor(Color.parseColor(fontcolor));
                    dayrechargeservice.setTextColor(Color.parseColor(fontcolor));
                    connection_name.setTextColor(Color.parseColor(fontcolor));
                    dayrechargeamountvalue.setTextColor(Color.parseColor(fontcolor));
                    connectionTitle.setTextColor(Color.parseColor(fontcolor));
                    txt_margin_type.setTextColor(Color.parseColor(fontcolor));
                    tv_paytm_key.setTextColor(Color.parseColor(fontcolor));
                    tv_paytm.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The arrow points down while collapsed and up while expanded, following the isExpanded
        // flag the list passes in.
        if(!isExpanded){
            imgTest.setImageResource(R.drawable.ic_arrow_down);
        }else{
            imgTest.setImageResource(R.drawable.ic_arrow_upward);
        }

        return view;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.dayrechargeexpanded, null);
        }


        TextView dayrechargeamountvalue=view.findViewById(R.id.dayrechargeamountvalue);
        TextView marginlayout=view.findViewById(R.id.marginlayout);
        TextView chargevalue=view.findViewById(R.id.chargevalue);
        FontTextView marginLabel=view.findViewById(R.id.marginLabel);
        FontTextView chargesLabel=view.findViewById(R.id.chargesLabel);
        TextView limit=view.findViewById(R.id.limit);
        TextView hsn_name = view.findViewById(R.id.hsn_name);
        TextView tds_name = view.findViewById(R.id.tds_name);

        TextView model = view.findViewById(R.id.model);
        TextView desc = view.findViewById(R.id.desc);
        LinearLayout ll_desc = view.findViewById(R.id.ll_desc);
        // The HSN field is hidden on every detail row.
        hsn_name.setVisibility(View.GONE);

        // Reads the entry through getChild, which returns the group's item.
        SixBag s=(SixBag)getChild(groupPosition,childPosition);
        dayrechargeamountvalue.setText(s.getAmount());
        marginlayout.setText(s.getDiscount());
        chargevalue.setText(s.getCommission());

        prefs = new SessionManager(activity);

        try {
            String fontcolor = prefs.getString("fontcolor");

            // The detail row applies the same white-to-black rule, but only to the margin and
            // charge values and their labels.
            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    marginlayout.setTextColor(Color.parseColor("#000000"));
                    chargevalue.setTextColor(Color.parseColor("#000000"));
                    marginLabel.setTextColor(Color.parseColor("#000000"));
                    chargesLabel.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    marginlayout.setTextColor(Color.parseColor(fontcolor));
                    chargevalue.setTextColor(Color.parseColor(fontcolor));
                    marginLabel.setTextColor(Color.parseColor(fontcolor));
                    chargesLabel.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows cannot be selected, so taps on them trigger no child-click handling.
        return false;
    }
    @Override
    public Filter getFilter() {
        return new ItemFilter();
    }

    class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering( CharSequence constraint) {
            FilterResults results = new FilterResults();

            ArrayList<SixBag>filteredList=new ArrayList<>();
            // If oItems is null, a copy of items is taken as the source.
            if(oItems==null)
                oItems=new ArrayList<>(items);
            // An empty or null constraint publishes the whole source list, which undoes any
            // earlier filter.
            if(constraint==null || constraint.length()==0)
            {
                results.count=oItems.size();
                results.values=oItems;
            }else {
                // The comparison is case-insensitive and needs an exact full-name match on slot1.
                // Each matching item is added to filteredList, which is then published.
                CharSequence constraint1=constraint.toString().toLowerCase();
                for(int i=0;i<oItems.size();i++)
                {
                    // The value compared is getServiceType(); with constraint "DTH", entries of
                    // type "dth" or "Dth" match, but "DTH Booking" does not.
                    String name=oItems.get(i).getServiceType();
                    Log.e("11111111111","1111111111111111    "+name.toLowerCase()+"   "+constraint1.toString());
                    if(name.toLowerCase().equals(constraint1.toString())){
                        filteredList.add(oItems.get(i));
                    }
                }
                results.count=filteredList.size();
                results.values=filteredList;
            }


            return results;
        }


        @Override
        protected void publishResults( CharSequence constraint, FilterResults results) {
            // Replacing items changes what getGroupCount and getGroup return, and
            // notifyDataSetChanged redraws the list from it.
            items = (ArrayList<SixBag>) results.values;
            notifyDataSetChanged();
        }

    }
}
