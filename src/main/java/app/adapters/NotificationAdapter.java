/*
 * Shows notifications held in five parallel lists, where index i of titles, messages, dateTimes,
 * types and imageUrls together describe one notification. getItemCount uses the messages list and
 * bind reads the same index from each list, so the lists must stay the same length. removeItem
 * drops one index from every list and tells RecyclerView which row went away. Each row shows a
 * message, a time, an optional type label and an optional image loaded by Picasso.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import prefs.SessionManager;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {
    public ArrayList<String> messages = new ArrayList<>();
    public ArrayList<String> dateTimes = new ArrayList<>();
    public ArrayList<String> types = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> imageUrls = new ArrayList<>();
    Context context;

    /**
     * All five lists must lose the same index, or later rows would pair data from different
     * notifications. notifyItemRemoved then updates just that row. A position outside the lists
     * throws IndexOutOfBoundsException from the first remove.
     */
    public void removeItem(int position) {
        messages.remove(position);
        dateTimes.remove(position);
        types.remove(position);
        imageUrls.remove(position);
        titles.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * The lists are stored as passed in, so the caller and the adapter share them.
     */
    public NotificationAdapter(Context context, ArrayList<String> titles, ArrayList<String> messages, ArrayList<String> dateTimes, ArrayList<String> types, ArrayList<String> imageUrls) {
        this.context = context;
        this.messages = messages;
        this.dateTimes = dateTimes;
        this.types = types;
        this.titles = titles;
        this.imageUrls = imageUrls;
    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_notification, parent, false);
        return new NotificationHolder(itemView);
    }

    /**
     * Colours the message, time and type views. A stored white is drawn as black, and an empty or
     * missing value leaves the layout colours. An unparsable value is printed and nothing changes.
     */
    void applyFontColor(NotificationHolder holder){
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontcolor= sessionManager.getString("fontcolor");
            if( fontcolor!= null && fontcolor.length()>0){
                if(fontcolor.equals("#ffffff")){
                    holder.messageText.setTextColor(Color.parseColor("#000000"));
                    holder.dateTimeText.setTextColor(Color.parseColor("#000000"));
                    holder.typeText.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    holder.messageText.setTextColor(Color.parseColor(fontcolor));
                    holder.dateTimeText.setTextColor(Color.parseColor(fontcolor));
                    holder.typeText.setTextColor(Color.parseColor(fontcolor));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        holder.messageText.setText(messages.get(position));
        holder.dateTimeText.setText(dateTimes.get(position));
        // An empty type hides both the label and its caption; the other branch shows both again,
        // so a recycled row does not keep them hidden.
        if (types.get(position).equals("")) {
            holder.typeText.setVisibility(View.GONE);
            holder.viewLabel.setVisibility(View.GONE);
        } else {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.viewLabel.setVisibility(View.VISIBLE);
            holder.typeText.setText(types.get(position));
        }
        // An empty URL hides the image; a recycled row that was hidden is shown again when a
        // later item has a URL.
        if (imageUrls.get(position).equals("")) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            // Picasso loads the image off the main thread and sets it when ready. Calling into()
            // on a reused ImageView replaces any earlier request for that view.
            Picasso.get().load(imageUrls.get(position)).into(holder.imageView);
        }
        applyFontColor(holder);

    }

    @Override
    public int getItemCount() {
        // Counts messages only, so each of the other lists needs at least this many entries.
        return messages.size();
    }



    public class NotificationHolder extends RecyclerView.ViewHolder {
        FontTextView messageText;
        ViaTextViewBold dateTimeText;
        ViaTextViewBold typeText;
        ViaTextViewBold viewLabel;
        CardView cardView;
        ImageView imageView;

        public NotificationHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.notificationText);
            dateTimeText = itemView.findViewById(R.id.dateTimeText);
            typeText = itemView.findViewById(R.id.typeText);
            viewLabel = itemView.findViewById(R.id.view);
            cardView = itemView.findViewById(R.id.cardView);
            imageView = itemView.findViewById(R.id.imageView);


        }
    }
}
