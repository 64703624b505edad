/*
 * Binds a list of PreHandData entries to list rows that show each player's avatar, name, a fold or
 * win status and two hand cards. getView inflates the row layout only when no recycled view is
 * passed in. It keeps the child views in a Holder stored as the row's tag, so reused rows skip the
 * lookups. The list is kept by reference, not copied.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.BestCardView;

import java.util.ArrayList;

public class PreHandAdapter extends BaseAdapter {
    private ArrayList<PreHandData> data;
    private Context context;
    private LayoutInflater inflater;

    public PreHandAdapter(Context pContext, ArrayList<PreHandData> Data) {
        this.data = Data;
        this.context = pContext;
        this.inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return this.data.get(position);
    }

    /**
     * Ids are just positions, so they are not stable across changes to the list.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View v;
        if (convertView == null) {
            holder = new Holder();
            // A null parent means the row root's layout params are not resolved against the list.
            v = this.inflater.inflate(R.layout.listitem_game_room_pre_hand, null);
            v.setTag(holder);
            holder.background = (LinearLayout) v.findViewById(R.id.prehand_item_bg);
            holder.logo = (ImageView) v.findViewById(R.id.prehand_item_logo);
            holder.name = (TextView) v.findViewById(R.id.prehand_item_name);
            holder.status = (TextView) v.findViewById(R.id.prehand_item_status);
            holder.handCardLayout = (LinearLayout) v.findViewById(R.id.prehand_item_hand_card);
        } else {
            holder = (Holder) convertView.getTag();
            v = convertView;
        }
        PreHandData item = this.data.get(position);
        // When the bitmap is null the logo view is left as it was.
        if (item.bitmap != null) {
            holder.logo.setImageBitmap(item.bitmap);
        }
        // The highlight is hidden first and shown again only for a winner.
        holder.background.setVisibility(View.INVISIBLE);
        String strStatus = "";
        // Codes -1, -3 and -4 take precedence over a bonus: lastOp -3 with bonus 100 shows the
        // fold text and leaves the highlight hidden.
        if (item.lastOp == -1 || item.lastOp == -3 || item.lastOp == -4) {
            strStatus = this.context.getString(R.string.game_room_fold);
        } else if (item.bonus > 0) {
            holder.background.setVisibility(View.VISIBLE);
            strStatus = this.context.getString(R.string.game_room_previous_hand_win, new Object[]{StringUtil.getValueWithUnit(item.bonus)});
        }
        holder.status.setText(strStatus);
        holder.name.setText(item.name);
        // A recycled row still holds the previous player's card view, so it is removed before the
        // new one is added.
        holder.handCardLayout.removeAllViews();
        // Only the first two entries of handCards are drawn. If building the card view fails, or
        // memory runs out, the card area stays empty, because it was cleared above.
        try {
            BestCardView bestCardView = new BestCardView(this.context, new int[]{item.handCards[0], item.handCards[1]}, 2);
            holder.handCardLayout.addView(bestCardView);
        } catch (OutOfMemoryError e) {
        } catch (Exception e2) {
        }
        return v;
    }

    /**
     * Caches the row's child views so that getView does not search the layout again for a recycled
     * row.
     */
    public static class Holder {
        public LinearLayout background;
        public LinearLayout handCardLayout;
        public ImageView logo;
        public TextView name;
        public TextView status;
    }
}
