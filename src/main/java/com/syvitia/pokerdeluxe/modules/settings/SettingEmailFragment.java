/*
 * Shows a list of support questions from EmailSystem. Tapping one opens an email composer with a
 * prefilled template, addressed to the support address. onActivityCreated starts an asynchronous
 * init keyed by the game id. Its callback stores the LiveSupport result and builds the adapter
 * from that result's question list. onItemClick then reads the same stored LiveSupport for the
 * client-info keys and the recipient, and items only exist to tap once the callback has set both.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.sdk.email.EmailSystem;
import com.syvitia.sdk.email.LiveSupport;
import com.syvitia.sdk.email.Question;
import com.syvitia.sdk.email.QuestionItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingEmailFragment extends Fragment implements AdapterView.OnItemClickListener {

	LiveSupport mLiveSupport;
	ListView mListView;
	QuestionListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is itself the ListView, so this cast holds only while
		// layout_setting_email's top element is a ListView.
		mListView = (ListView) inflater.inflate(R.layout.layout_setting_email, container, false);
		mListView.setOnItemClickListener(this);
		return mListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			activity.showProgressDialog();
			EmailSystem.getInstance().init(String.valueOf(Configuration.getGameId()), new EmailSystem.CallBack() {
				@Override
				public void onData(LiveSupport mLiveSupport) {
					if (activity != null && !activity.isFinishing()) {
						activity.hideProgressDialog();
					}
					// The dialog is dismissed before this check, so a null result still closes it;
					// with null, no adapter is set and the list stays empty.
					if (mLiveSupport == null) {
						return;
					}
					SettingEmailFragment.this.mLiveSupport = mLiveSupport;
					// The adapter is built here rather than in onCreateView because its
					// constructor reads mLiveSupport's question list, which exists only once this
					// callback has stored it.
					adapter = new QuestionListAdapter(LayoutInflater.from(activity));
					mListView.setAdapter(adapter);
                }
            });
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Question question = (Question) adapter.getItem(position);
		// The subject is the tapped question's name followed by a bracketed tag holding the player
		// id from getIggId().
		String subject = question.getName() + " [IGG ID #" + RoleMainPlayer.getInstance().getIggId() + "]";

		StringBuilder content = new StringBuilder();
		List<QuestionItem> items = question.getItems();
		// Each question item becomes a prompt line ending in " :", leaving space for the user to
		// write an answer.
		for (QuestionItem questionItem : items) {
			content.append(questionItem.getItem()).append(" :\n");
		}

		// Values are collected locally, but only those whose keys appear in the server's
		// client-info map are written to the body.
		Map<String, String> hashMap = new HashMap<>();
		hashMap.put("os", Build.VERSION.RELEASE);
		hashMap.put("model", Build.MODEL);
		hashMap.put("ver", UEHandler.getAppVersionName(getActivity()));
		hashMap.put("iggid", RoleMainPlayer.getInstance().getIggId() + "");
		String lang = "EN";
		// Any exception here, including getActivity() returning null after detach, keeps the "EN"
		// default; otherwise the value is the locale's country code, such as "US".
		try {
			lang = getActivity().getResources().getConfiguration().locale.getCountry();
		} catch (Exception e) {
			// ignore
		}
		hashMap.put("lang", lang);
		hashMap.put("ip", DeviceUtil.getLocalIpAddress());
		content.append("\n\n***-----------------------***\n");
		// Iteration follows the server map's keys, not hashMap's. A listed key that is not among
		// the six filled above prints as key=null, and collected values the server does not list
		// are dropped.
		for (String key : mLiveSupport.getClientInfoMap().keySet()) {
			content.append(key).append("=").append(hashMap.get(key)).append("\n");
		}
		content.append("***-----------------------***");
		sendEmail(subject, content.toString(), mLiveSupport.getEmail());
	}

	/**
	 * Snapshots mLiveSupport's question list at construction, so it must be created after
	 * mLiveSupport is assigned; row ids come from each Question's getId().
	 */
	class QuestionListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<Question> list;

		public QuestionListAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
			list = mLiveSupport.getQuestionList();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return list.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Question question = list.get(position);
			Holder holder = null;
			// Recycled rows reuse the Holder kept in the view tag, which skips inflation and the
			// findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_question, null);
				holder = new Holder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.tvName = (TextView) convertView.findViewById(android.R.id.text1);
				holder.tvBg = convertView.findViewById(R.id.list_item);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			holder.icon.setImageResource(R.drawable.listitem_dot);
			holder.tvName.setText(question.getName());
			try {
				// Even positions get listbg1 and odd positions get listbg2, giving alternating
				// rows; an OutOfMemoryError here leaves the row's previous background in place.
				if (position % 2 == 0) {
					holder.tvBg.setBackgroundResource(R.drawable.lobby_listbg1_selector);
				} else {
					holder.tvBg.setBackgroundResource(R.drawable.lobby_listbg2_selector);
				}
			} catch (OutOfMemoryError e) {
			}

			return convertView;
		}
	}

	public static class Holder {
		public ImageView icon;
		public View tvBg;
		public TextView tvName;
	}

	/**
	 * Sends one ACTION_SEND intent with a single recipient plus the subject and body;
	 * startActivity throws ActivityNotFoundException if no app handles it.
	 */
	private void sendEmail(String subject, String content, String email) {
		String[] tos = { email };
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, tos);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(emailIntent);
	}
}
