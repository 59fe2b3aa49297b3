/*
 * Every row fills both bubbles with the same text and time, then shows one and hides the other.
 * The choice depends on whether the bid's userid equals the logged-in user's id from
 * SessionManager. The adapter keeps the caller's list by reference, so the screen must call a
 * notify method after changing it.
 */
package chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

import prefs.SessionManager;

/**
 * The bids of a chit auction as a chat: the member's own bids on the right, the other members'
 * bids on the left, each with the bidder's name, the amount and the time. The screens that fill it
 * (ChitGroupActivity, ChatSavingsReport) sort the rows by "id" and by "auction_amt"; "name",
 * "userid" and "date" are the other keys of a bid row read here.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> rows;
    SessionManager session;

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        ViaTextViewBold sentMessageText, receivedMessageText;
        FontTextView sentTimeText, receivedTimeText;
        LinearLayout rightBubble, leftBubble;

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

    public ChatAdapter(Context context, ArrayList<HashMap<String, String>> rows) {
        this.context = context;
        this.rows = rows;
        // Created once here and read on every bind.
        session = new SessionManager(context);
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        HashMap<String, String> row = rows.get(position);
        // For name "A" and auction_amt "5000" the text is "A" and "₹ 5000" on two lines; a missing
        // key shows as the word null.
        String text = row.get("name") + "\n\u20B9 " + row.get("auction_amt");
        // With no stored user id every bid goes on the left; only an exact id match puts it on the
        // right.
        boolean own = session.getString("userid") != null && session.getString("userid").equals(row.get("userid"));
        holder.rightBubble.setVisibility(own ? View.VISIBLE : View.GONE);
        holder.leftBubble.setVisibility(own ? View.GONE : View.VISIBLE);
        // Both bubbles are always filled, so a recycled holder never keeps text from an earlier
        // row whichever side is visible.
        holder.sentMessageText.setText(text);
        holder.receivedMessageText.setText(text);
        holder.sentTimeText.setText(row.get("date"));
        holder.receivedTimeText.setText(row.get("date"));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
