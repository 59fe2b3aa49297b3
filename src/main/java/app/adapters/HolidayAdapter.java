/*
 * Lists HolidayItem entries, one row each, showing the date and description, with the zone added
 * when there is one. After each bind the row is recoloured from the "fontcolor" session setting,
 * with white swapped for black.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Views.FontTextView;

import app.menu.HolidayItem;
import prefs.SessionManager;

import java.util.ArrayList;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.HolidayViewHolder> {

    ArrayList<HolidayItem> holidays=new ArrayList<HolidayItem>();
    Context context;


    /**
     * The list is held by reference, so the caller's later changes show up after a notify call.
     */
    public HolidayAdapter(Context context,ArrayList<HolidayItem> holidays) {
        this.context=context;
        this.holidays = holidays;
    }

    @Override
    public HolidayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holidays, parent, false);
        HolidayViewHolder viewHolder = new HolidayViewHolder(viewItem);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return holidays.size();
    }

   /**
    * Only the exact lowercase string "#ffffff" is swapped for black; "#FFFFFF" passes through
    * unchanged. Parse errors are caught and printed.
    */
   void applyFontColor(HolidayViewHolder holder){
       try {
           SessionManager sessionManager=new SessionManager(context);
           String fontcolor=sessionManager.getString("fontcolor");
           if (fontcolor!=null){
               if (fontcolor.length()>0){
                   if (fontcolor.equals("#ffffff")){
                       holder.dateText.setTextColor(Color.parseColor("#000000"));
                       holder.descriptionText.setTextColor(Color.parseColor("#000000"));
                       holder.zoneText.setTextColor(Color.parseColor("#000000"));
                   }else {
                       holder.dateText.setTextColor(Color.parseColor(fontcolor));
                       holder.descriptionText.setTextColor(Color.parseColor(fontcolor));
                       holder.zoneText.setTextColor(Color.parseColor(fontcolor));
                   }
               }
           }

       }catch (Exception e){
           e.printStackTrace();
       }
   }

    @Override
    public void onBindViewHolder(HolidayViewHolder holder, int i) {

        // getZone must not be null, since equals is called on it. With zone "A", date "01-01" and
        // description "New Year", the date line reads "01-01 - New Year [ A ]" and the zone view
        // reads "[ A ]".
        if (holidays.get(i).getZone().equals("")){
            holder.zoneText.setVisibility(View.GONE);
            holder.dateText.setText(holidays.get(i).getDate()+" - "+holidays.get(i).getDescription());
        }

        else {
            holder.dateText.setText(holidays.get(i).getDate()+" - "+holidays.get(i).getDescription() + " [ "+holidays.get(i).getZone()+" ]");
            // Visibility is set back to VISIBLE because a recycled holder may still be hidden from
            // an earlier row with an empty zone.
            holder.zoneText.setVisibility(View.VISIBLE);
            holder.zoneText.setText("[ "+holidays.get(i).getZone()+" ]");
        }


        applyFontColor(holder);
    }


    public class HolidayViewHolder extends RecyclerView.ViewHolder {

         FontTextView dateText,descriptionText,zoneText;

        public HolidayViewHolder(View itemView) {

            super(itemView);

            dateText=(FontTextView)itemView.findViewById(R.id.dateText);
            descriptionText=(FontTextView)itemView.findViewById(R.id.descriptionText);
            zoneText=(FontTextView)itemView.findViewById(R.id.zoneText);

        }
    }
}
