/*
 * Displays SevenSlotBag support contacts as cards showing the number, provider and status (each
 * rendered from HTML) and a logo loaded with Glide. Tapping a card opens a dialog headed by the
 * provider. The dialog lists each comma-separated number in a nested RecyclerView driven by
 * CallNumberAdapter, which dials the number when its row's button is tapped. The "fontcolor"
 * session preference is applied to the card texts and the dialog header, with "#ffffff" shown as
 * black.
 */
package app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;

import app.menu.SevenSlotBag;
import prefs.SessionManager;
import androidx.appcompat.app.AlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SupportAdapter extends RecyclerView.Adapter<SupportAdapter.SupportViewHolder> {
    /**
     * Replaced by the constructor's list, which is kept by reference.
     */
    ArrayList<SevenSlotBag> items = new ArrayList<>();
    Context context;

    public SupportAdapter(Context context, ArrayList<SevenSlotBag> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final SupportViewHolder holder, final int position) {
        // getNumber may hold several comma-separated numbers; here they are shown together as one
        // text.
        holder.numberView.setText(Html.fromHtml(items.get(position).getNumber()));
        holder.providerName.setText(Html.fromHtml(items.get(position).getProvider()));
        holder.statusView.setText(Html.fromHtml(items.get(position).getStatus()));
        // thumbnail(0.5f) shows a half-size preview first, and DiskCacheStrategy.ALL keeps the
        // downloaded image in the disk cache.
        Glide.with(context).load(items.get(position).getLogo()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.logo);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound.
                showCallDialog(position);
            }
        });
        applyFontColor(holder);
    }
    /**
     * Builds a new dialog and a new inner adapter on every tap.
     */
    public void showCallDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);


        // A null parent is passed because the dialog supplies the container once the view is set
        // on the builder.
        View layout = inflater.inflate(R.layout.item_call,
                null);
        builder.setView(layout);
        final TextView header = (TextView) layout.findViewById(R.id.header);

        RecyclerView recyclerView = layout.findViewById(R.id.supportCallRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);

        // "111, 222" splits into "111" and " 222"; CallNumberAdapter keeps only digits before
        // dialing, so the space never reaches the tel URI.
        String[] strings = items.get(position).getNumber().split(",");
        header.setText(Html.fromHtml(items.get(position).getProvider()));

        try
        {
            SessionManager session = new SessionManager(context);
            String fontcolor =  session.getString("fontcolor");

            if(fontcolor!=null && fontcolor.length()>0)
            {
                if(fontcolor.equals("#ffffff"))
                {
                    header.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    header.setTextColor(Color.parseColor(fontcolor));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView.setAdapter(new CallNumberAdapter(context, strings));

        // alertDialog is final so the Cancel listener below can dismiss it.
        final AlertDialog alertDialog =  builder.create();
        alertDialog.show();

        builder.setPositiveButton("Call", new  DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("Cancel", new  DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
    }
    @Override
    public SupportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SupportViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_support, parent, false));
    }

    /**
     * Card texts follow the same rule: the exact "#ffffff" becomes black, and any other value goes
     * to Color.parseColor, with failures printed.
     */
    void applyFontColor(SupportViewHolder holder)
    {
        try
        {
            SessionManager session  = new SessionManager(context);
            String fontcolor=session.getString("fontcolor");
            if(fontcolor!=null && fontcolor.length()>0)
            {
                if(fontcolor.equals("#ffffff"))
                {
                    holder.providerName.setTextColor(Color.parseColor("#000000"));
                    holder.numberView.setTextColor(Color.parseColor("#000000"));
                    holder.statusView.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    holder.numberView.setTextColor(Color.parseColor(fontcolor));
                    holder.providerName.setTextColor(Color.parseColor(fontcolor));
                    holder.statusView.setTextColor(Color.parseColor(fontcolor));
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Holds the card's views, looked up once per holder, including a divider view that no bind
     * step touches.
     */
    public class SupportViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        View divider;
        ImageView logo;
        FontTextView
        providerName,
                numberView,
                statusView;

        public SupportViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            logo = itemView.findViewById(R.id.logo);
            divider = itemView.findViewById(R.id.view);
            providerName = (FontTextView) itemView.findViewById(R.id.provideName);
            numberView = (FontTextView) itemView.findViewById(R.id.number);
            statusView = (FontTextView) itemView.findViewById(R.id.statedisplay);
        }
    }
}
