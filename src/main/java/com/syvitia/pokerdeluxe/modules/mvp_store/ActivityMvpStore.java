/*
 * Runs a four-tab store screen. The first two tabs list buyable items from MvpStoreTemplate, the
 * third lists the player's owned goods, and the fourth lists past purchases. Buy and use actions
 * are queued as messages through MessageSender. Results come back through the HandlerMvpStore
 * listener callbacks, which open dialogs and refresh the lists. propsData feeds the buyable list
 * and goodsListData feeds a second ListView that the goods and record tabs share. Message
 * registration spans onCreate to onDestroy, while the response listener is attached only from
 * onResume to onStop.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerMvpStore;
import com.syvitia.pokerdeluxe.handler.HandlerMvpStore.OnRespMvpListener;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold.DialogGetGoldListener;
import com.syvitia.pokerdeluxe.modules.mvp_store.DialogBuyDiamondSuccess.OnMvpDialondActiviteListener;
import com.syvitia.pokerdeluxe.modules.mvp_store.DialogBuySpecialSuccess.OnSpecialSuccessListener;
import com.syvitia.pokerdeluxe.modules.mvp_store.DialogUseSpecialSuccess.OnUseSpecialSuccessListener;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpStoreTemplate.MvpStoreItemTemplate;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyCoupon;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyMvpProps;
import com.syvitia.pokerdeluxe.msg.MsgUseMvpGoods;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.widget.Counter;
import com.syvitia.pokerdeluxe.widget.Counter.CounterChangeListener;
import com.syvitia.pokerdeluxe.widget.SwitchTab;
import com.syvitia.pokerdeluxe.widget.SwitchTab.Listener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityMvpStore extends BaseActivity implements OnClickListener,
OnRespMvpListener, Listener, OnMvpDialondActiviteListener, OnSpecialSuccessListener,
OnUseSpecialSuccessListener {
    
    /**
     * Tab indexes that SwitchTab passes to onItemSelected and that setSelection takes; tabs 0 and
     * 1 are mapped to store types 1 and 2.
     */
    public static final int ITEM_TYPE_DIAMOND = 0;
    public static final int ITEM_SPECIAL = 1;
    public static final int ITEM_TYPE_GOODS = 2;
    public static final int ITEM_TYPE_RECORD = 3;
    public static final int NUM_ITEM_TYPES = 4;

    private SwitchTab switchTab;
    private ListView diamondListView;
    private ListView goodsListView;
    private PropsAdapter propsAdapter;
    private GoodsAdapter goodsAdapter;
    private TextView lblNoRecord;
    private LayoutInflater inflater;
    /**
     * Backs the buyable-item list and is rebuilt on each store tab switch; the adapter reads and
     * writes the expend and buyCount fields of these template objects.
     */
    private List<MvpStoreItemTemplate> propsData = new ArrayList<MvpStoreItemTemplate>();
    /**
     * Backs the second ListView for both the owned-goods and purchase-record tabs, so whichever
     * update callback ran last decides its rows.
     */
    private List<MvpGoodsInfo> goodsListData = new ArrayList<MvpGoodsInfo>();
    
    /**
     * Set to true after purchases, uses and coupon buys, and reset to false in onStop.
     */
    private boolean isReflushGoodsList = false;
    private boolean isReflushRecordList = false;

    Handler handler = new Handler();
    /**
     * Formats purchase times as year/month/day in the default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_mvp_store);
        
        inflater = LayoutInflater.from(this);

        setupControls();
        
        // This registration lasts until onDestroy, while response callbacks reach this screen only
        // between onResume and onStop.
        HandlerMvpStore.getInstance().registerMsg();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        Intent intent = getIntent();
        // The starting tab comes from the MVP_TAG extra, defaulting to 0, and is reapplied on
        // every resume.
        int tag = intent.getIntExtra("MVP_TAG", 0);
        switchTab.setSelection(tag);
        
        HandlerMvpStore.getInstance().addOnRespMvpistener(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        isReflushGoodsList = false;
        isReflushRecordList = false;
        HandlerMvpStore.getInstance().removeOnRespMvpListener(this);
    }

    private void setupControls() {

        switchTab = (SwitchTab)findViewById(R.id.layout_mvp_store_switchtab);
        switchTab.setLisntener(this);
        
        
        diamondListView = (ListView)findViewById(R.id.layout_mvp_store_diamonds_list);
        goodsListView = (ListView)findViewById(R.id.layout_mvp_store_goods_list);
        
        propsAdapter = new PropsAdapter();
        diamondListView.setAdapter(propsAdapter);
        
        goodsAdapter = new GoodsAdapter();
        goodsListView.setAdapter(goodsAdapter);
        
        lblNoRecord = (TextView)findViewById(R.id.layout_mvp_store_lbl_no_record);
        
        // The empty-list label starts hidden; the goods and record callbacks decide when it shows.
        lblNoRecord.setVisibility(View.GONE);
    }
    
    @Override
    public void onBackClicked(View v)
    {
        goHome();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mvp_goods_item_use:
        {
            // GoodsAdapter.getView sets this tag to the row's MvpGoodsInfo.
            MvpGoodsInfo goodsInfo = (MvpGoodsInfo)v.getTag();
            
            requestUseItem(goodsInfo.type);
            
            break;
        }
        }
    }

    private void requestMyGoodList() {
        HandlerMvpStore.getInstance().requestMyGoodList();
    }
    
    private void requestPurchaseRecordList() {
        HandlerMvpStore.getInstance().requestPurchaseRecordList();
    }
    
    /**
     * Checks the total cost locally before sending anything; amount times golds is computed as a
     * long, so 3 items at 500 gives 1500, compared against the player's gold. If the player is
     * short, the more-gold dialog opens and no request is sent.
     */
    private void requestBuyItem(short id, int amount, long golds) {
        
        if (!goldEnough(amount * golds)) {
            showMoreGoldDialog();
            return;
        }
        
        buyItem(id, amount);
    }
    
    private void buyItem(short id, int amounnt) {
        // item 4001 is the special coupon, bought with its own message
        if (id == 4001) {
            MsgRequestBuyCoupon rq = new MsgRequestBuyCoupon(amounnt);
            // The request is only queued; the outcome arrives later through onBuyCouponResponse or
            // onBuyItemResponse.
            MessageSender.getInstance().addMessage(rq);
        } else {
            MsgRequestBuyMvpProps rq = new MsgRequestBuyMvpProps(id, amounnt);
            MessageSender.getInstance().addMessage(rq);
        }
    }
    private DialogGetGoldListener dialogGetGoldLis = new DialogGetGoldListener() {
        @Override
        public void onShowDialogGold() {
            // Runs when the player asks for more gold in DialogMoreGold and opens the mall.
            showDialogMall(false);
        }
    };

    private void showMoreGoldDialog() {

        DialogMoreGold dialogGold = new DialogMoreGold(this);
        dialogGold.setListener(dialogGetGoldLis);
        dialogGold.show();

    }

    private boolean goldEnough(long goldNum) {
        
        // A cost exactly equal to the player's gold counts as enough.
        if (goldNum <= RoleMainPlayer.getInstance().getGolds()) {
            return true;
        } else {
            return false;
        }
    }
    private void requestUseItem(int type) {
        // Item 4001 is handled locally: no message is sent, and onUseSpecialSuccess closes the
        // screen with result 7. Other types send a use request, which onUseItemResponse answers.
        isReflushGoodsList = true;
        if (type == 4001) {
            onUseSpecialSuccess();
        } else {
            MsgUseMvpGoods rq = new MsgUseMvpGoods(type);
            MessageSender.getInstance().addMessage(rq);
        }
    }
    
    /**
     * Fills the buyable list for store type 1 or 2 and shows it in place of the goods list, with
     * the first item expanded. With no items the method returns before the adapter is notified.
     */
    private void onPropsSelected(int type) {
        diamondListView.setVisibility(View.VISIBLE);
        goodsListView.setVisibility(View.GONE);
        
        propsData.clear();
        propsData.addAll(createListData(type));
        lblNoRecord.setVisibility(View.GONE);
        if (propsData.size() <= 0) {
            return;
        }
        propsData.get(0).expend = true;
        propsAdapter.notifyDataSetChanged();
    }
    
    private void onGoodsSelected() {
        diamondListView.setVisibility(View.GONE);
        goodsListView.setVisibility(View.VISIBLE);
        
        lblNoRecord.setVisibility(View.GONE);
        
        // The rows are filled later, when onGoodsListUpdate runs.
        requestMyGoodList();
    }
    
    private void onPurchaseRecordSelected() {
        diamondListView.setVisibility(View.GONE);
        // Record rows are shown in the same goods ListView; onPurchaseRecordUpdate fills it.
        goodsListView.setVisibility(View.VISIBLE);
        
        lblNoRecord.setVisibility(View.GONE);
        
        requestPurchaseRecordList();
    }

    /**
     * Each buyable row has an expandable description panel, a quantity counter and a buy button.
     */
    class PropsAdapter extends BaseAdapter implements OnClickListener, CounterChangeListener {

        @Override
        public int getCount() {
            return propsData.size();
        }

        @Override
        public Object getItem(int position) {
            return propsData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return propsData.get(position).id;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PropsHolder holder;
            View v;
            if (convertView == null) {
                holder = new PropsHolder();
                v = inflater.inflate(R.layout.listitem_mvp_diamond, null);
                v.setTag(holder);

                holder.itemPanel = v.findViewById(R.id.mvp_item_panel);
                holder.stretch = (ImageView)v.findViewById(R.id.mvp_item_stretch);
                holder.icon = (ImageView)v.findViewById(R.id.mvp_item_logo);
                holder.name = (TextView)v.findViewById(R.id.mvp_item_name);
                holder.counter = (Counter)v.findViewById(R.id.mvp_item_counter);
                holder.buy = (Button)v.findViewById(R.id.mvp_item_buy);
                holder.icon2 = (ImageView)v.findViewById(R.id.mvp_item_logo_biger);
                holder.description = (TextView)v.findViewById(R.id.mvp_item_description);
                holder.descriptionPanel = v.findViewById(R.id.mvp_item_description_panel);

            } else {
                v = convertView;
                holder = (PropsHolder)v.getTag();
            }

            // Backgrounds alternate by position and are set on every bind, because recycled rows
            // keep their old background.
            if (position % 2 == 0) {
                holder.itemPanel
                .setBackgroundResource(R.drawable.buddies_listbg1);
                holder.descriptionPanel
                .setBackgroundResource(R.drawable.buddies_listbg1);

            } else {
                holder.itemPanel
                .setBackgroundResource(R.drawable.buddies_listbg2);
                holder.descriptionPanel
                .setBackgroundResource(R.drawable.buddies_listbg2);

            }

            MvpStoreItemTemplate template = propsData.get(position);

            // The bitmap is null if loading ran out of memory, and then both icons are cleared.
            Bitmap bitmap = getBitmap(template.id);
            if (!template.expend) {
                holder.descriptionPanel.setVisibility(View.GONE);
                holder.stretch.setImageResource(R.drawable.listitem_expend);
            } else {
                holder.descriptionPanel.setVisibility(View.VISIBLE);
                holder.stretch.setImageResource(R.drawable.list_more_view);
            }

            // The tags form a chain that onClick follows: icon and name point to the arrow, the
            // arrow points to the description panel, and the panel points to the row's template.
            holder.descriptionPanel.setTag(template);
            holder.stretch.setTag(holder.descriptionPanel);
            
            holder.icon.setTag(holder.stretch);
            holder.name.setTag(holder.stretch);

            holder.stretch.setOnClickListener(this);
            holder.icon.setOnClickListener(this);
            holder.name.setOnClickListener(this);

            holder.icon.setImageBitmap(bitmap);
            holder.icon2.setImageBitmap(bitmap);
            holder.name.setText(template.name);
            holder.description.setText(template.description);

            // The counter carries the template so onCounterChange can store the quantity, and the
            // buy button carries the counter. Restoring buyCount here keeps the chosen quantity
            // when a row view is reused.
            holder.counter.setTag(template);
            holder.counter.setGold((int) template.golds, (int) template.costgold);
            holder.counter.setValue(template.buyCount);
            holder.counter.update();
            holder.counter.setListener(this);
            holder.buy.setOnClickListener(this);
            holder.buy.setTag(holder.counter);

            return v;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            case R.id.mvp_item_logo:
            case R.id.mvp_item_name:
            case R.id.mvp_item_stretch: {
                // Icon and name clicks reach the arrow through their tags, so all three toggle the
                // same row.
                final ImageView stretch = v.getId() == R.id.mvp_item_stretch ? ((ImageView) v) :(ImageView) v.getTag();

                View panel = (View) stretch.getTag();
                MvpStoreItemTemplate itemTemplate = (MvpStoreItemTemplate) panel.getTag();
                // The template's expend flag, not the panel's visibility, decides the toggle, so
                // the state survives recycling and getView redraws it.
                if (!itemTemplate.expend) {
                    panel.setVisibility(View.VISIBLE);
                    stretch.setImageResource(R.drawable.list_more_view);
                } else {
                    panel.setVisibility(View.GONE);
                    stretch.setImageResource(R.drawable.listitem_expend);
                }
                itemTemplate.expend = !itemTemplate.expend;

            }
            break;

            case R.id.mvp_item_buy: {
                Counter counter = (Counter) v.getTag();
                int amount = counter.getCountValue();
                final MvpStoreItemTemplate template = (MvpStoreItemTemplate) counter.getTag();
                // The counter's current value is the quantity, and the template supplies the item
                // id and unit price.
                requestBuyItem(template.id, amount, template.golds);
            }

            break;
            }
        }

        @Override
        public void onCounterChange(View view, short count) {
            MvpStoreItemTemplate template = (MvpStoreItemTemplate) view.getTag();
            // Stored on the template so the quantity is restored when the row is bound again.
            template.buyCount = count;
        }
    }

    /**
     * Renders either owned goods or purchase records, both read from goodsListData.
     */
    class GoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsListData.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The rows carry no stable id, so the position is used.
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsHolder holder;
            View v;
            if (convertView == null) {
                holder = new GoodsHolder();
                v = inflater.inflate(R.layout.listitem_mvp_goods, null);
                v.setTag(holder);
                holder.itemPanel = v.findViewById(R.id.mvp_goods_item_listitem);
                holder.icon = (ImageView)v.findViewById(R.id.mvp_goods_item_logo);
                holder.name = (TextView)v.findViewById(R.id.mvp_goods_item_name);
                holder.count = (TextView)v.findViewById(R.id.mvp_goods_item_count);
                holder.use = (Button)v.findViewById(R.id.mvp_goods_item_use);
                holder.timeStamp = (TextView)v.findViewById(R.id.mvp_record_item_time);
            } else {
                v = convertView;
                holder = (GoodsHolder)v.getTag();
            }
            
            if (position % 2 == 0) {
                holder.itemPanel.setBackgroundResource(R.drawable.buddies_listbg1);
            } else {
                holder.itemPanel.setBackgroundResource(R.drawable.buddies_listbg2);
            }
            
            MvpGoodsInfo goodsInfo = goodsListData.get(position);
            
            // A null entry leaves the recycled row showing whatever it was last bound to.
            if (goodsInfo == null) {
                DebugUtil.debug("mvp goods info is null");
                return v;
            }
            
            Bitmap bitmap = getBitmap(goodsInfo.type);
            
            // a time stamp of -1 marks an owned item rather than a purchase record
            if (goodsInfo.timeStamp == -1) {
                // An owned item shows a Use button until it is used, then a used label instead.
                if (!goodsInfo.isUse) {
                    holder.use.setVisibility(View.VISIBLE);
                    holder.timeStamp.setVisibility(View.GONE);
                    holder.use.setText(R.string.button_use);
                    holder.use.setTag(goodsInfo);
                    holder.use.setOnClickListener(ActivityMvpStore.this);
                } else {
                    holder.use.setVisibility(View.GONE);
                    holder.timeStamp.setVisibility(View.VISIBLE);
                    holder.timeStamp.setText(R.string.list_item_used);
                }

            } else {
                
                holder.use.setVisibility(View.GONE);
                holder.timeStamp.setVisibility(View.VISIBLE);
                // The time stamp is read as unsigned 32-bit seconds: the mask turns a negative int
                // such as -2 into 4294967294 before the value is scaled to milliseconds, and 86400
                // becomes 86400000 ms.
                holder.timeStamp.setText(getString(R.string.purchase_time,
                        dateFormat.format(new Date((0xffffffffL & goodsInfo.timeStamp) * 1000))));
            }
            
            // Without a bitmap the recycled icon keeps its previous image.
            if (bitmap != null) {
                holder.icon.setImageBitmap(bitmap);
            }
            
            MvpStoreItemTemplate itemTemplate = MvpStoreTemplate.findMvpStoreItemData(goodsInfo.type);
            if (itemTemplate != null) {
                holder.name.setText(itemTemplate.name);
            } else {
                DebugUtil.debug("mvp goodsid=%d item is not found", goodsInfo.type);
            }
            
            // Used entries format their count with the rewards string, others with the amount
            // string.
            holder.count.setText(getString(goodsInfo.isUse ? R.string.mvp_store_rewards : R.string.mvp_store_amount, goodsInfo.count));
            
            return v;
        }
    }
    
    private void goHome() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Builds the list from the ids MvpStoreTemplate gives for the type and skips ids without a
     * template. Each template's buyCount is reset to 1 so quantities start at one. A null id array
     * gives an empty list.
     */
    private List<MvpStoreItemTemplate> createListData(int type) {

        List<MvpStoreItemTemplate> list = new ArrayList<MvpStoreItemTemplate>();

        short[] items = MvpStoreTemplate.getItemsByType(type);
        if (items != null) {
            for (short id:items) {
                MvpStoreItemTemplate template = MvpStoreTemplate.findMvpStoreItemData(id);
                if (template != null) {
                    template.buyCount = 1;
                    list.add(template);
                }
            }
        }

        return list;
    }
    
    /**
     * Returns null instead of letting an OutOfMemoryError from the cache escape.
     */
    private Bitmap getBitmap(Short id) {
        Bitmap bitmap = null;
        try {
            bitmap = MvpBitmapCache.getInstance().getBitmap(id, this);
        } catch (OutOfMemoryError e) {}
        
        return bitmap;
    }
    public static class GoodsHolder {
        
        public View itemPanel;
        public ImageView icon;
        public TextView name;
        public TextView count;
        public TextView timeStamp;
        public Button use;
    }
    public static class PropsHolder {
        
        public View itemPanel;
        public ImageView icon;
        public ImageView stretch;
        public TextView name;
        public Counter counter;
        public Button buy;
        public ImageView icon2;
        public TextView description;
        public View descriptionPanel;
    }
    /**
     * Opened from onBuyCouponResponse's flow; this activity is the listener for its callback.
     */
    private void showCouponDialog(int count) {
        DialogBuySpecialSuccess dialog = new DialogBuySpecialSuccess(this, count);
        dialog.setListener(this);
        dialog.show();
    }
    
    private void showUseCouponDialog(long endDate) {
        DialogUseSpecialSuccess dialog = new DialogUseSpecialSuccess(this, endDate);
        dialog.setListener(this);
        dialog.show();
    }
    
    /**
     * Its OK button calls back into onDiamondActive with the item type.
     */
    private void showBuyDiamondSuccessDialog(int type, int count) {
        DialogBuyDiamondSuccess dialog = new DialogBuyDiamondSuccess(this, type, count);
        dialog.setListener(this);
        dialog.show();
    }
    
    private void showUnMvpDialog() {
        DialogUnMvp dialog = new DialogUnMvp(this);
        dialog.show();
    }
    
    private void showMvpPropsActive(int type) {
        DialogMvpPropsActive dialog = new DialogMvpPropsActive(this, type);
        dialog.show();
    }
    @Override
    public void onGoodsListUpdate() {
        // Rebuilt from MvpStoreMgr on each call. A positive coupon score adds a row for item 4001
        // at the top, and its Use button takes the local path in requestUseItem. For example, a
        // score of 3 with two owned goods gives three rows, coupon first.
        goodsListData.clear();
        goodsListData.addAll(MvpStoreMgr.getInstance().getGoodsList());
        int couponCount = MvpStoreMgr.getInstance().getCouponScore();
        if (couponCount > 0) {
            goodsListData.add(0, new MvpGoodsInfo((short)4001, (short)couponCount, false));
        }
        lblNoRecord.setVisibility(goodsListData.size() == 0 ? View.VISIBLE
                : View.GONE);
        lblNoRecord.setText(R.string.mvp_store_no_item);
        goodsAdapter.notifyDataSetChanged();
    }
    @Override
    public void onPurchaseRecordUpdate() {
        goodsListData.clear();
        goodsListData.addAll(MvpStoreMgr.getInstance().getPurchaseRecordList());
        goodsAdapter.notifyDataSetChanged();
        // The label text is set here even when the list is not empty and the label stays hidden.
        lblNoRecord.setText(R.string.mvp_store_no_record);
        lblNoRecord.setVisibility(goodsListData.size() == 0 ? View.VISIBLE : View.GONE);
    }
    @Override
    public void onItemSelected(View v, int tag) {
        // Tab 0 shows store type 1, tab 1 shows store type 2, and the other two tabs request
        // server lists.
        switch (tag) {
        case ITEM_TYPE_DIAMOND:
            onPropsSelected(1);
            break;
            
        case ITEM_SPECIAL:
            onPropsSelected(2);
            break;
            
        case ITEM_TYPE_GOODS:
            onGoodsSelected();
            break;
            
        case ITEM_TYPE_RECORD:
            onPurchaseRecordSelected();
            break;
        }
    }
    @Override
    public void onBuyItemResponse(int itemId, int amount, int result) {
        // Result 1 opens the not-MVP dialog and 2 the more-gold dialog. Result 0 opens the success
        // dialog only for item ids 1 to 7; other ids and other results do nothing here.
        switch (result) {
        case 1:
            showUnMvpDialog();
            break;
            
        case 2:
            showMoreGoldDialog();
            break;
            
        case 0:
            switch (itemId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                isReflushGoodsList = true;
                isReflushRecordList = true;
                showBuyDiamondSuccessDialog(itemId, amount);
                
                break;
                
            default:
                break;
            }
            break;
        }

    }
    @Override
    public void onUseItemResponse(int type, int time, int result) {
        switch (result) {
        case 0:
            // On success the owned list is rebuilt from the manager and the goods tab is selected.
            showMvpPropsActive(type);
            if (goodsAdapter != null) {
                onGoodsListUpdate();
            }
            switchTab.setSelection(ActivityMvpStore.ITEM_TYPE_GOODS);

            break;
            
        case 1:
            // Results 1 and 2 show alerts, and any other result is ignored.
            showAlertDialog(R.string.dialog_register_title, getString(R.string.mvp_item_use_faile));
            break;
            
        case 2:
            showAlertDialog(R.string.dialog_register_title, getString(R.string.mvp_item_not_found));
            break;
        }
    }
    @Override
    public void onDiamondActive(int type) {
        // OK in the purchase success dialog sends a use request for the item just bought.
        requestUseItem(type);
    }
    @Override
    public void onSpecialSuccess() {
        isReflushGoodsList = true;
        
        // After coupons are bought, the goods tab is selected so the coupon row can be seen.
        switchTab.setSelection(ActivityMvpStore.ITEM_TYPE_GOODS);
    }
    @Override
    public void onUseSpecialSuccess() {
        // Result code 7 is returned to the launching screen before it closes.
        setResult(7);
        finish();
    }
    @Override
    public void onBuyCouponResponse(long couponScores, int amount, byte result) {
        isReflushGoodsList = true;
        // The returned score value is passed to the dialog as its end date.
        showUseCouponDialog(couponScores);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Undoes the message registration made in onCreate.
        HandlerMvpStore.getInstance().unRegisterMsg();

    }
}
