/*
 * Builds one recommendation row per BzbRecommend by inflating a layout, filling its title, icon,
 * tip and button from the item, and appending the row to a given LinearLayout. The button's view
 * id is set to the item's id, so onClick recovers which item was tapped from that id and passes it
 * to the registered listener.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.poker.resource.R;
import com.syvitia.pokerdeluxe.BzbRecommend;

import java.util.ArrayList;

public class BzbRecommendView extends LinearLayout implements View.OnClickListener {
    View view;
    private BzbRecommend data;
    private TextView tvTitle;
    private ImageView ivIcon;
    private TextView ivTip;
    private Button btnDownload;
    OnBzbRecommendListener listener;
    
    public static interface OnBzbRecommendListener{
        public void onBzbRecommendClicked(byte id);
    }
    
    public BzbRecommendView(Context context, BzbRecommend item) {
        super(context);
        this.data = item;
        LayoutInflater mInflater = LayoutInflater.from(context);
        view = mInflater.inflate(R.layout.widget_bzb_recommend, null);
        addView(view);
        finishInflate();
    }
    
    private void finishInflate(){
        super.onFinishInflate();
        // 控件
        tvTitle = (TextView)view.findViewById(R.id.tvTitle);
        ivIcon = (ImageView)view.findViewById(R.id.ivIcon);
        ivTip = (TextView)view.findViewById(R.id.tvTip);
        btnDownload = (Button)view.findViewById(R.id.btnDownload);
        update();
    }
    
    private void update(){
        // With no item, the inflated layout keeps its default texts and the button gets no click
        // handler.
        if(data == null) {
            return;
        }
        
        tvTitle.setText(data.name);
        ivIcon.setImageBitmap(data.iconBitmap);
        // Installed or rewarded items show an empty tip; only other items show their content text.
        ivTip.setText(data.isInstall || data.isReward ? "" : data.content);
        btnDownload.setId(data.id);
        btnDownload.setText(data.isInstall ? "Play Now" : "Get It!");
        btnDownload.setOnClickListener(this);
    }
    
    public void setOnclickListener(OnBzbRecommendListener l){
        listener = l;
    }
    
    public static void createBzbRecommendViews(Context context, LinearLayout earn, ArrayList<BzbRecommend> datas, OnBzbRecommendListener listener){
        for(BzbRecommend data : datas){
            createBzbRecommendViews(context, earn, data, listener);
        }
    }
    
    public static void createBzbRecommendViews(Context context, LinearLayout earn, 
            BzbRecommend item, OnBzbRecommendListener listener){
        // Each row gets equal bottom, left and right margins from bzb_item_margin and no top
        // margin, so stacked rows are spaced by the bottom margin alone.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int offset = (int)context.getResources().getDimension(R.dimen.bzb_item_margin);
        lp.bottomMargin = offset;
        lp.leftMargin = offset;
        lp.rightMargin = offset;
        BzbRecommendView view = new BzbRecommendView(context,item);
        view.setOnclickListener(listener);
        view.setLayoutParams(lp);
        earn.addView(view);
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            // The id passes through a decimal string, so an id outside -128..127 makes
            // Byte.valueOf throw NumberFormatException. Clicks made before setOnclickListener is
            // called are dropped.
            listener.onBzbRecommendClicked(Byte.valueOf(String.valueOf(v.getId())));
        }
    }
}
