/*
 * Reads a JSON array of points from the fragment arguments, turns each object into a BoardingPoint
 * and shows them in a single-choice RecyclerView list. onCreateView picks the mode: points under
 * "BOArrayList" force type 1 (boarding); otherwise the "DOArrayList" string is used with the type
 * given in the arguments. PointsAdapter tracks the one selected row and redraws the list on each
 * tap. It then sends the chosen point's id, name and time to the host
 * BoardingDroppingPointsActivityNew, calling the boarding or dropping callback according to type.
 * Row text colour comes from the saved "fontcolor" preference.
 */
package app.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.BoardingDroppingPointsActivityNew;
import com.talreza.R;

import footerBar.BoardingPoint;
import prefs.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the points passed in as JSON under "DOArrayList" (dropping) or "BOArrayList" (boarding)
 * and reports the chosen one to BoardingDroppingPointsActivityNew.
 */
public class BoardingPointsFragment2 extends Fragment {

    /**
     * This list outlives the view, so it is cleared before each parse; the adapter is handed this
     * same list reference rather than its own copy.
     */
    ArrayList<BoardingPoint> points = new ArrayList<BoardingPoint>();
    RecyclerView recyclerView;
    View rootView;
    /**
     * 1 makes a tap call the boarding callback; any other value makes it call the dropping
     * callback.
     */
    int type = 0;
    String dropOffJson;
    String tripId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_boarding_dropping_points, container, false);
        recyclerView = rootView.findViewById(R.id.recycleView);
        try {
            Bundle bundle = getArguments();
            if (getArguments() != null) {
                // Bundle.getInt returns 0 when "type" is absent, so a missing key means dropping
                // mode unless "BOArrayList" is present.
                type = bundle.getInt("type");
                tripId = bundle.getString("tripID");
                dropOffJson = bundle.getString("DOArrayList");
                // The boarding page passes its points under "BOArrayList"; type 1 marks that page.
                if (bundle.containsKey("BOArrayList")) {
                    dropOffJson = bundle.getString("BOArrayList");
                    type = 1;
                }
                Log.d("DOArrayList",dropOffJson);
                try {
                    // Each element must be an object with string values for all six keys read
                    // below. Non-array text or a missing key throws JSONException, which is caught
                    // below; the adapter is then never set, so the list shows no rows even if some
                    // points were already added.
                    JSONArray jsonArray = new JSONArray(dropOffJson);
                    // Clearing first stops a second onCreateView on the same instance from
                    // appending duplicate points.
                    points.clear();
                    for (int i = 0; i< jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BoardingPoint boardingPoint = new BoardingPoint();
                        boardingPoint.setAddress(jsonObject.getString("address"));
                        boardingPoint.setBpId(jsonObject.getString("bpId"));
                        boardingPoint.setBpName(jsonObject.getString("bpName"));
                        boardingPoint.setLandmark(jsonObject.getString("landmark"));
                        boardingPoint.setLocation(jsonObject.getString("location"));
                        boardingPoint.setTime(jsonObject.getString("time"));
                        points.add(boardingPoint);
                    }
                    // getActivity() is cast to BoardingDroppingPointsActivityNew when a point is selected,
                    // so this fragment only works inside that activity.
                    recyclerView.setAdapter(new PointsAdapter(points, getActivity(),type));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.PointViewHolder> {

        Activity activity;
        int type;
        ArrayList<BoardingPoint> points;

        /**
         * Adapter position of the checked row; -1 means no row is checked, which holds until the
         * first tap.
         */
        private int selectedPosition = -1;

        public PointsAdapter(ArrayList<BoardingPoint> points, Activity activity,int type) {
            this.points = points;
            this.activity = activity;
            this.type = type;
        }

        @Override
        public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.boarding_point_list_item, parent, false);
            return new PointViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final PointViewHolder holder, int position) {
            final BoardingPoint point = points.get(position);

            // The first line shows the point's name, the second its address.
            holder.addressLine1.setText(point.getName());
            holder.addressLine2.setText(point.getAddress());
            holder.timeView.setText(point.getTime());

            // The checked state is set on every bind so a recycled row never keeps a stale check.
            // The position tags are what onPointSelected reads back to learn which row was tapped.
            holder.radioButton.setChecked(position == selectedPosition);
            holder.radioButton.setTag(position);
            holder.pointLayout.setTag(position);

            // A tap on the whole row and a tap on the radio button take the same path.
            holder.pointLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPointSelected(view, point.isSelectable(), point.getBpId(), point.getName(), point.getTime());
                }
            });

            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPointSelected(view, point.isSelectable(), point.getBpId(), point.getName(), point.getTime());
                }
            });

            try {
                // The preference store is opened again on every bind. Color.parseColor throws on a
                // malformed value, and the catch then leaves the layout's default colours in
                // place.
                SessionManager prefs = new SessionManager(getContext());
                String color = prefs.getString("fontcolor");
                String b_color = prefs.getString("color");
                if (color != null && color.length()>0){
                    // White text would not be readable on the list, use black instead
                    if (color.equals("#ffffff")){
                        holder.addressLine1.setTextColor(Color.parseColor("#000000"));
                        holder.addressLine2.setTextColor(Color.parseColor("#000000"));
                        holder.timeView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        holder.addressLine1.setTextColor(Color.parseColor(color));
                        holder.addressLine2.setTextColor(Color.parseColor(color));
                        holder.timeView.setTextColor(Color.parseColor(color));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Callers pass the point's name as addressLine1 and its time as addressLine2, and both go
         * to the activity unchanged. The view's tag must be the Integer position set in
         * onBindViewHolder.
         */
        private void onPointSelected(View selectedView, boolean canSelect, String pointId, String addressLine1, String addressLine2) {
            selectedPosition = (int)selectedView.getTag();

            // Redraws all rows so the previously checked button clears. Example: with rows 0-4 and
            // row 1 checked, tapping row 3 sets selectedPosition to 3, and the rebind unchecks row
            // 1 and checks row 3.
            notifyDataSetChanged();

            if (type == 1) {
                ((BoardingDroppingPointsActivityNew)activity).selectBoardingPoint(selectedPosition, pointId, addressLine1, addressLine2);
            } else {
                ((BoardingDroppingPointsActivityNew)activity).selectDroppingPoint(selectedPosition, pointId, addressLine1, addressLine2);
            }
        }

        @Override
        public int getItemCount() {
            return points.size();
        }

        /**
         * Holds a row's views, looked up once per inflated row so that binding does not search the
         * layout again.
         */
        class PointViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
            public final TextView addressLine1;
            public final TextView addressLine2;
            public final TextView timeView;
            public final RelativeLayout pointLayout;
            public final RadioButton radioButton;

            public PointViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.addressLine1 = itemView.findViewById(R.id.address1);
                this.addressLine2 = itemView.findViewById(R.id.address2);
                this.timeView = itemView.findViewById(R.id.time);
                this.pointLayout = itemView.findViewById(R.id.ll_point);
                this.radioButton = itemView.findViewById(R.id.radio_btn);
            }
        }
    }
}
