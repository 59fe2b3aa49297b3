/*
 * Supplies an ExpandableListView with one group per title and one child per text line, looking
 * each group's lines up in groupLines by its title. Both collections are the caller's own. Group
 * and child views are reused when the list offers one and inflated otherwise, and are refilled
 * every time.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talreza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of titled groups (fare breakup, baggage, ticket details), each showing the text
 * lines stored under its title.
 */
public class FareExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> groupTitles;
    private HashMap<String, List<String>> groupLines;

    public FareExpandableAdapter(Context context, ArrayList<String> groupTitles, HashMap<String, List<String>> groupLines) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.groupLines = groupLines;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no entry in groupLines gives null here and the call throws, so every title
        // needs a list, possibly empty.
        return groupLines.get(groupTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupLines.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false: the same id can mean
        // another group after the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, for example the first line of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
        // The title and arrow are set even on a reused view because it may still show another
        // group's data.
        if (groupView == null) {
            groupView = LayoutInflater.from(context).inflate(R.layout.fare_list_group, parent, false);
        }
        TextView titleText = (TextView) groupView.findViewById(R.id.fare_group_title);
        ImageView arrowImage = (ImageView) groupView.findViewById(R.id.fare_group_arrow);
        titleText.setText((String) getGroup(groupPosition));
        // The arrow points down while collapsed and up while expanded.
        arrowImage.setImageResource(!isExpanded ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_upward);
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
        if (childView == null) {
            childView = LayoutInflater.from(context).inflate(R.layout.fare_list_item, parent, false);
        }
        TextView lineText = (TextView) childView.findViewById(R.id.fare_item_text);
        lineText.setText((String) getChild(groupPosition, childPosition));
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lines are for display only, so taps on them select nothing.
        return false;
    }
}
