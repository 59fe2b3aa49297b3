/*
 * Binds a list of ChatMessage rows into item_chat views for a RecyclerView, showing a message in
 * the right bubble when its sender type is EXECUTIVE and in the left bubble otherwise. The
 * constructor stores the list, the FeedbackListener and a status string, and onBindViewHolder
 * reads the list by position. For EXECUTIVE messages while status is PENDING, a tap forwards the
 * message's id, sender type, text and status to the listener. After the texts are set,
 * applyFontColor recolours the four text views from the fontcolor value stored through
 * SessionManager.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.ChatMessage;
import prefs.SessionManager;
import callback.FeedbackListener;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    Context context;
    FeedbackListener feedbackListener;
    /**
     * The constructor replaces this empty default with the caller's list, so getItemCount and
     * every bind read that list; rows the caller adds to it later show up once the adapter is
     * notified.
     */
    ArrayList<ChatMessage> messages = new ArrayList();
    /**
     * Only the constructor sets this, so it stays fixed for the adapter's lifetime; it is compared
     * with PENDING only for EXECUTIVE rows, because of the short-circuit in that check.
     */
    String status;

    /**
     * Holds both bubbles and both text pairs for one row; a bind fills both pairs with the same
     * message and time, and bubble visibility decides which side is seen.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        FontTextView receivedTimeText;
        ViaTextViewBold receivedMessageText;
        LinearLayout rightBubble, leftBubble;
        FontTextView sentTimeText;
        ViaTextViewBold sentMessageText;

        public ChatViewHolder(View itemView) {
            super(itemView);

            sentMessageText = itemView.findViewById(R.id.meesage_send);
            receivedMessageText = itemView.findViewById(R.id.message_received);
            sentTimeText = itemView.findViewById(R.id.message_send_time);
            receivedTimeText = itemView.findViewById(R.id.message_received_time);
            rightBubble = itemView.findViewById(R.id.ll_right);
            leftBubble = itemView.findViewById(R.id.ll_left);
        }
    }

    public ChatAdapter(Context context, ArrayList<ChatMessage> messages, FeedbackListener feedbackListener, String mStatus) {
        this.context = context;
        this.messages = messages;
        this.feedbackListener = feedbackListener;
        this.status = mStatus;
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    /**
     * Reads fontcolor from a new SessionManager on every bind; a null or empty value leaves the
     * colours as they are. All four views parse the same string, so one that Color.parseColor
     * rejects throws on the first call and none of the views change; the catch only logs it.
     */
    void applyFontColor(ChatViewHolder holder) {
        try {
            SessionManager sessionManager = new SessionManager(this.context);
            String fontcolor = sessionManager.getString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                holder.sentMessageText.setTextColor(Color.parseColor(fontcolor));
                holder.receivedMessageText.setTextColor(Color.parseColor(fontcolor));
                holder.receivedTimeText.setTextColor(Color.parseColor(fontcolor));
                holder.sentTimeText.setTextColor(Color.parseColor(fontcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, final int position) {
        // One bubble is shown and the other hidden, so a recycled view never shows both.
        if (this.messages.get(position).getSenderType().equals("EXECUTIVE")) {
            holder.rightBubble.setVisibility(View.VISIBLE);
            holder.leftBubble.setVisibility(View.GONE);
        } else {
            holder.leftBubble.setVisibility(View.VISIBLE);
            holder.rightBubble.setVisibility(View.GONE);
        }
        // A tap handler is set only on EXECUTIVE rows and only while the adapter status is
        // PENDING; no listener is set here for any other row.
        if (this.messages.get(position).getSenderType().equals("EXECUTIVE") && this.status.equals("PENDING")) {
            holder.rightBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler reads the list at the position captured when the row was bound,
                    // so it reports whatever message sits at that index at tap time.
                    ChatAdapter.this.feedbackListener.onComplaintSelected(ChatAdapter.this.messages.get(position).getId(), ChatAdapter.this.messages.get(position).getSenderType(), ChatAdapter.this.messages.get(position).getMessage(), ChatAdapter.this.messages.get(position).getStatus());
                    Log.d("id", String.valueOf(ChatAdapter.this.messages.get(position).getId()));
                    Log.d("Feedback", String.valueOf(ChatAdapter.this.messages.get(position).getSenderType()));
                    Log.d("Message", String.valueOf(ChatAdapter.this.messages.get(position).getMessage()));
                    Log.d("Status", String.valueOf(ChatAdapter.this.messages.get(position).getStatus()));
                }
            });
        }
        // Both bubbles get the text and time, so switching visibility alone is enough to move a
        // reused view from one side to the other.
        holder.sentMessageText.setText(this.messages.get(position).getMessage());
        holder.receivedMessageText.setText(this.messages.get(position).getMessage());
        holder.sentTimeText.setText(this.messages.get(position).getTime());
        holder.receivedTimeText.setText(this.messages.get(position).getTime());
        // Runs after the texts are set, on every bind, so the stored colour is reapplied each time
        // a view is reused.
        applyFontColor(holder);
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int argument is the view type and is not used; every row inflates item_chat, and
        // false leaves attaching the view to parent to RecyclerView.
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false));
    }
}
