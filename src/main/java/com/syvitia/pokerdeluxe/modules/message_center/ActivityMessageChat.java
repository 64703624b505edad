/*
 * Shows the mailbox messages with one sender, both passed in the starting intent. initData sets
 * the title from the friend list and copies the MAILBOX_LIST extra into ChatMsgViewAdapter. It
 * closes the screen when that list is missing or empty. The adapter draws messages with msgWay 0
 * in the left layout with the sender's photo and all others in the right layout, reusing rows
 * through a ViewHolder stored as the view tag.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.friend.FriendBitmapCache;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldTextView;
import com.syvitia.pokerdeluxe.widget.HelveticaTextView;

import java.util.ArrayList;

public class ActivityMessageChat extends BaseActivity {

	private TextView tvChatName;
	private ListView listview;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message_chat);

		// initCtrl must run first, because initData writes into tvChatName and listview.
		initCtrl();
		initData();
	}

	private void initCtrl() {
		tvChatName = (TextView) findViewById(R.id.tvChatName);
		listview = (ListView) findViewById(R.id.listview);
	}

	public void onBackClicked(View v) {
		finish();
	}

	public void initData() {
		Intent intent = getIntent();
		// A missing sender id defaults to 0; when no friend matches, the title falls back to the
		// fixed app name.
		long senderId = intent.getLongExtra("MAILBOX_SENDER_ID", 0);
		FriendInfo sender = FriendMgr.getInstance().findFriend(senderId);
		if (sender != null) {
			tvChatName.setText(sender.getName());
		} else {
			tvChatName.setText("Poker Deluxe");
		}

		// 读取聊天信息
		ArrayList<MailBoxInfo> mBoxList = intent.getParcelableArrayListExtra("MAILBOX_LIST");
		if (mBoxList != null && mBoxList.size() > 0) {

		} else {
			// Returning skips the adapter setup, so an empty chat is never drawn; finish only
			// schedules the close.
			finish();
			return;
		}

		mAdapter = new ChatMsgViewAdapter(this, mBoxList);
		listview.setAdapter(mAdapter);
		// A transparent selector hides the press highlight on rows.
		listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	class ChatMsgViewAdapter extends BaseAdapter {

		private ArrayList<MailBoxInfo> coll;
		private LayoutInflater mInflater;
		private View.OnClickListener onClickContext = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		};

		public ChatMsgViewAdapter(Context context, ArrayList<MailBoxInfo> lst) {
			// The adapter fills its own list from lst, so later changes to the intent's list do
			// not reach it.
			coll = new ArrayList<MailBoxInfo>();
			coll.addAll(lst);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return coll.size();
		}

		@Override
		public Object getItem(int position) {
			return coll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types, matching getItemViewType: 0 for msgWay 0 and 1 for every other
			// value, so ListView recycles left and right rows separately.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return coll.get(position).getMsgWay() == 0 ? 0 : 1;
		}

		class ViewHolder {
			public LinearLayout lyContext;
			public ImageView ivPhoto;
			public HelveticaTextView tvContent;
			public HelveticaBoldTextView tvTime;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			MailBoxInfo entity = coll.get(position);

			// The left or right layout is chosen only when a row is inflated. Views are recycled
			// only within the same view type, so a recycled view already has the right side.
			if (convertView == null) {
                if(entity.getMsgWay() == 0) {
                    convertView = mInflater.inflate(R.layout.listitem_message_text_left, null);
                } else {
                    convertView = mInflater.inflate(R.layout.listitem_message_text_right, null);
                }
				holder = new ViewHolder();
				holder.lyContext = (LinearLayout) convertView.findViewById(R.id.lyContext);
				holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
				holder.tvTime = (HelveticaBoldTextView) convertView.findViewById(R.id.tvTime);
				holder.tvContent = (HelveticaTextView) convertView.findViewById(R.id.tvContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

            // Only left rows get a photo. Sender id 0 shows the app icon, a known friend shows the
            // cached bitmap, and for an unknown sender the image is left unchanged.
            if(entity.getMsgWay() == 0) {
                if(0 == entity.getSenderId()) {
                    holder.ivPhoto.setImageResource(R.drawable.icon);
                } else {
                    FriendInfo sender = FriendMgr.getInstance().findFriend(entity.getSenderId());
                    if (sender != null) {
                        holder.ivPhoto.setImageBitmap(FriendBitmapCache.getInstance().getBitmap(sender));
                    }
                }
            }
            // Time and text are set on every call, because a recycled row still holds the previous
            // message.
            holder.tvTime.setText(entity.getTimeString());
			holder.tvContent.setText(entity.getContent());
			holder.lyContext.setOnClickListener(onClickContext);
			return convertView;
		}

	}

	private ChatMsgViewAdapter mAdapter;
}
