/*
 * Offers two tabbed panels, an emotion grid and a quick-chat phrase list, and reports the tapped
 * item to the listener before closing. setupControls binds the grid to the emotion template list
 * and the list to the quick_chat string array. Each onStart hides both panels, then opens the one
 * chosen by setDefaultPanel, where true means emotions. Grid icons come from the shared emotion
 * bitmap cache, which onStop clears whenever the dialog stops.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

import java.util.List;

//表情，快速聊天
public class DialogChat extends DialogBase implements View.OnClickListener{
    private Button btnEmotion;
    private Button btnQuickChat;
    private GridView gridView;
    private ListView listView;
    private LayoutInflater inflater;
    private List<EmotionItemTemplate> emotions;
    private String[] chats;
    private DialogChatListener listener;
    /**
     * true opens the emotion grid on start; false opens the quick-chat list.
     */
    private boolean defaultPanel = true;
    
    public interface DialogChatListener
    {
        public void onEmotion(int id);
        public void onQuickChat(String chat);
    }
    
    public DialogChat(Context context) {
        super(context, R.style.dialog_no_frame);
        inflater = LayoutInflater.from(context);
    }
    
    public void setListener(DialogChatListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_chat);
        setupControls();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Both panels are hidden first so that switchPanel passes its early return and applies
        // both the visibility and the tab backgrounds.
        gridView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        
        // Scrolls both panels back to the first item, so a reopened dialog starts at the top.
        gridView.setSelection(0);
        listView.setSelection(0);
        
        switchPanel(defaultPanel);
        
    }

    public void setDefaultPanel(boolean isTask){
        this.defaultPanel = isTask;
    }
    
    @Override
    protected void onStop() {
        //释放缓存的内存
        EmotionBitmapCache.getInstance().clearCache();
        super.onStop();
    }

    private void setupControls(){
        btnEmotion = (Button)findViewById(R.id.dialog_chat_emotion);
        btnQuickChat = (Button)findViewById(R.id.dialog_chat_quickchat);
        btnEmotion.setOnClickListener(this);
        btnQuickChat.setOnClickListener(this);
        Button btnClose=(Button) findViewById(R.id.dialog_chat_close);
        btnClose.setOnClickListener(this);
        
        gridView = (GridView)findViewById(R.id.dialog_chat_grid);
        listView = (ListView)findViewById(R.id.dialog_chat_list);
        
        emotions = EmotionTemplate.getEmotionList();
        // The array order is the list order; both the adapter and the click handler index it
        // directly by position.
        chats = this.getContext().getResources().getStringArray(R.array.quick_chat);
        
        GridViewAdapter gridAdapter = new GridViewAdapter();
        gridView.setAdapter(gridAdapter);
        ListViewAdapter listAdapter = new ListViewAdapter();
        listView.setAdapter(listAdapter);
        
        //处理item点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Without a listener the tap is ignored and the dialog stays open. The listener
                // gets the template's id, not the grid position.
                if(null != listener){
                    //关闭自己，回调通知接收者，点了哪个表情
                    listener.onEmotion(emotions.get(position).id);
                    dismiss();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                if(null != listener){
                  //关闭自己，回调通知接收者，点了哪个快速聊天
                    listener.onQuickChat(chats[position]);
                    dismiss();
                }
            }
        });
    }

    private void switchPanel(boolean isEmotion){
        // Tapping the tab that is already showing changes nothing.
        if(isEmotion){
            if(gridView.getVisibility() == View.VISIBLE)
                return;
        }else if(listView.getVisibility() == View.VISIBLE)
            return;
        
        try{
            if(isEmotion){
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                btnEmotion.setBackgroundResource(R.drawable.tab_left_select);
                btnQuickChat.setBackgroundResource(R.drawable.btn_tab_right);
            }else{
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                btnEmotion.setBackgroundResource(R.drawable.btn_tab_left);
                btnQuickChat.setBackgroundResource(R.drawable.tab_right_select);
            }
        }catch(OutOfMemoryError e){
            
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        case R.id.dialog_chat_emotion:
            switchPanel(true);
            break;
        case R.id.dialog_chat_quickchat:
            switchPanel(false);
            break;
        case R.id.dialog_chat_close:
            dismiss();
            break;
        default:
            break;
        }
    }
    
    //快速聊天的ListView适配器
    private class ListViewAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return chats.length;
        }

        /**
         * No item object or id is supplied; the click handler reads chats by position itself.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        private class Holder {
            TextView text;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            View view;
            
            // 如果缓存convertView为空，则需要创建View
            if(convertView == null) {
                holder = new Holder();
                view = inflater.inflate(R.layout.dialog_chat_listitem, null);
                holder.text = (TextView)view.findViewById(R.id.dialog_chat_listitem_text);
                view.setTag(holder);
            }else{
                // A reused row keeps its Holder in the view tag, so only the text is rebound for
                // the new position.
                holder = (Holder)convertView.getTag();
                view = convertView;
            }
            
            holder.text.setText(chats[position]);
            return view;
        }
    }

    //表情的gridview 适配器
    private class GridViewAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return emotions.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private class Holder {
            ImageView icon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            View view;
            // 如果缓存convertView为空，则需要创建View
            if(convertView == null) {
                holder = new Holder();
                view = inflater.inflate(R.layout.dialog_chat_griditem, null);
                holder.icon = (ImageView)view.findViewById(R.id.dialog_chat_griditem_icon);
                view.setTag(holder);
            }else{
                holder = (Holder)convertView.getTag();
                view = convertView;
            }
            EmotionItemTemplate template = emotions.get(position);
            // Null after an OutOfMemoryError, which leaves the icon empty.
            Bitmap b = getBitmap(template);
            //设置显示的数据
            holder.icon.setImageBitmap(b);
            return view;
        }
    }

    /**
     * Loads the icon through the shared cache with this dialog's context. An OutOfMemoryError
     * yields null instead of propagating.
     */
    private Bitmap getBitmap(EmotionItemTemplate template)
    {
        Bitmap b = null;
        try
        {
            b = EmotionBitmapCache.getInstance().getBitmap(template, this.getContext());
        }
        catch(OutOfMemoryError ex)
        {
        }
        return b;
    }
}
