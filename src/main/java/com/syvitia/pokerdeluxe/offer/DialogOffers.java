/*
 * A frameless dialog that lists Offer entries. Each row shows a video or normal icon and the offer
 * name. Tapping a name starts that offer through OfferMgr and then closes the dialog. The adapter
 * reads the list passed to the constructor on every call, without copying it.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.poker.resource.R;
import com.syvitia.pokerdeluxe.DialogBase;

import java.util.ArrayList;

public class DialogOffers extends DialogBase {
    ArrayList<Offer> offers;
    /**
     * The Activity passed to OfferMgr when an offer is tapped. It is kept separately from the
     * dialog's own context.
     */
    Activity activity;
    ListView lv;

    public DialogOffers(Activity context, ArrayList<Offer> offers) {
        super(context, R.style.dialog_no_frame);

        this.activity = context;
        this.offers = offers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_offers);

        // dialog_offers must contain a ListView with android.R.id.list and a button
        // R.id.dialog_exit_game_close. If either is missing, findViewById returns null and the
        // next call throws NullPointerException.
        this.lv = (ListView) findViewById(android.R.id.list);
        lv.setAdapter(new MyAdapter());

        ((Button) findViewById(R.id.dialog_exit_game_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    class MyAdapter extends BaseAdapter implements View.OnClickListener {
        public MyAdapter() {

        }

        @Override
        public int getCount() {
            return offers.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the end is clamped to the last item. With an empty list the clamp
            // gives -1, and ArrayList.get(-1) throws IndexOutOfBoundsException.
            if (position >= offers.size()) position = offers.size() - 1;
            return offers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the clamped position, so every position past the end shares the last
            // index. An empty list yields -1.
            if (position >= offers.size()) position = offers.size() - 1;
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There is no clamp here, unlike getItem. The ListView only asks for positions below
            // getCount().
            Offer offer = offers.get(position);
            Holder holder;
            View v = convertView;
            // A recycled row reuses the Holder stored in its tag and skips findViewById. Only a
            // new row is inflated and looked up.
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.listitem_offer, null);
                holder = new Holder();
                holder.logo = (ImageView) v.findViewById(R.id.icon);
                holder.tvName = (TextView) v.findViewById(android.R.id.text1);
                holder.tvBg = v.findViewById(R.id.list_item);
                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();
            }
            // Only VIDEO gets the video icon. NORMAL and any other type get the normal icon.
            if (offer.offerType == IOffer.OfferType.VIDEO) {
                holder.logo.setImageResource(R.drawable.offer_type_video);
            } else {
                holder.logo.setImageResource(R.drawable.offer_type_normal);
            }

            holder.tvName.setText(offer.name);
            // The row's Offer is stored in the name view's tag so the shared onClick can recover
            // it. Only the name text is clickable, not the whole row.
            holder.tvName.setTag(offer);
            holder.tvName.setOnClickListener(this);

            return v;
        }

        @Override
        public void onClick(View v) {
            Offer offer = (Offer) v.getTag();
            // Video offers call OfferMgr.onStartLoadOffer before showOffer. The channels later
            // report that loading has ended through IOffer.onOfferComplete.
            if (offer.offerType == IOffer.OfferType.VIDEO) {
                OfferMgr.onStartLoadOffer(activity);
            }
            OfferMgr.getInstance().showOffer(activity, offer);
            // The dialog closes right after the offer starts, without waiting for its outcome.
            dismiss();
        }
    }

    /**
     * Caches a row's views in the row's tag, so recycled rows avoid repeated lookups.
     */
    public static class Holder {
        public TextView tvName;
        public ImageView logo;
        public View tvBg;
    }


}
