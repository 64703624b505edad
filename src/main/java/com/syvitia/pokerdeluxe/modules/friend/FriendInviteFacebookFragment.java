/*
 * Shows a grid of friends parsed from a JSON array stored in the fragment arguments. The user can
 * tick friends, filter them by name, and pass the ticked ids to the hosting activity. listCopy
 * keeps every parsed friend, while list holds the subset now shown; search rewrites list and the
 * grid adapter reads it. Selection lives in the check flag of the FacebookFriend objects that both
 * lists share. The activity must implement InviteFriendListener, because onAttach casts it.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syvitia.pokerdeluxe.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendInviteFacebookFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onAttach from the hosting activity; the send and cancel buttons do nothing while it
	 * is null.
	 */
	InviteFriendListener					listener;

	/**
	 * Every friend parsed from the arguments, in array order; search filters from this list and
	 * never changes it.
	 */
	ArrayList<FacebookFriend>				listCopy	= new ArrayList<FacebookFriend>();
	/**
	 * Friends now shown in the grid. It holds the same objects as listCopy, so ticking a shown
	 * friend also marks it in listCopy.
	 */
	ArrayList<FacebookFriend>				list		= new ArrayList<FacebookFriend>();
	GridView								gridView;
	FriendGridAdapter						adapter;
	Button									send;
	Button									cancle;
	CheckBox								btnSelectAll;
	AutoCompleteTextView					autoCompleteTextView;
	ImageView								btnSearch;
	/**
	 * Suggestion names, filled alongside list in initFriendsData.
	 */
	ArrayList<String>						autoCompleteList		= new ArrayList<String>();
	ArrayAdapter<String>					autoCompleteAdapter;

	/**
	 * @param friendsJson
	 *            array of friend objects, each with "id", "name" and
	 *            "picture" -> "data" -> "url"
	 * @return the fragment with the friends data as argument
	 */
	public static FriendInviteFacebookFragment newInstance(JSONArray friendsJson) {
		// The array is stored as its JSON string because a Bundle cannot hold a JSONArray;
		// initFriendsData parses it back.
		FriendInviteFacebookFragment fragment = new FriendInviteFacebookFragment();
		Bundle args = new Bundle();
		args.putString("data", friendsJson.toString());
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_friend_invite_facebook, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs first so list and autoCompleteList are filled before the grid and suggestion
		// adapters wrap them.
		initFriendsData();
		gridView = (GridView) getActivity().findViewById(R.id.gridView1);
		send = (Button) getActivity().findViewById(R.id.friend_send);
		send.setOnClickListener(this);
		cancle = (Button) getActivity().findViewById(R.id.btn_cancle);
		cancle.setOnClickListener(this);
		adapter = new FriendGridAdapter();
		gridView.setAdapter(adapter);
		btnSelectAll = (CheckBox) getActivity().findViewById(R.id.checkBox1);
		btnSelectAll.setOnClickListener(this);

		autoCompleteTextView = (AutoCompleteTextView) getActivity().findViewById(R.id.friend_search_text);
		btnSearch = (ImageView) getActivity().findViewById(R.id.search);
		btnSearch.setOnClickListener(this);
		autoCompleteAdapter = new ArrayAdapter<String>(getActivity(), R.layout.listitem_simple, autoCompleteList);
		// Sorts suggestions without regard to case, so "bob" comes before "Carl".
		autoCompleteAdapter.sort(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareToIgnoreCase(rhs);
			}
		});
		autoCompleteTextView.setAdapter(autoCompleteAdapter);
		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a suggestion filters the grid to names that contain it.
				if (autoCompleteAdapter != null && position >= 0 && position < autoCompleteAdapter.getCount()) {
					search(autoCompleteAdapter.getItem(position));
				}
			}
		});
		autoCompleteAdapter.notifyDataSetChanged();

		autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// if the edit content not empty, do nothing
				if (s != null && s.length() > 0)
					return;

				// Clearing the field brings back the full list without pressing search.
				search(null);
			}
		});
		autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's done action runs the same search as the search icon.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					search(autoCompleteTextView.getText().toString());
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement InviteFriendListener.
		listener = (InviteFriendListener) activity;
	}

	private void initFriendsData() {
		try {
			// Any malformed entry, such as one with no picture.data.url, is skipped and the rest
			// of the loop goes on.
			JSONArray friendArray = new JSONArray(getArguments().getString("data"));
			for (int i = 0; i < friendArray.length(); i++) {
				try {
					JSONObject friend = friendArray.getJSONObject(i);

					FacebookFriend facebookFriend = new FacebookFriend();
					facebookFriend.id = friend.getString("id");
					facebookFriend.name = friend.getString("name");
					facebookFriend.pictureUrl = friend.getJSONObject("picture").getJSONObject("data").getString("url");
					list.add(facebookFriend);
					autoCompleteList.add(facebookFriend.name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Copied only after the loop, so listCopy holds exactly the entries that parsed. If
			// the whole string fails to parse, this line is skipped and both lists stay empty.
			listCopy.addAll(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Touches only friends now in list; friends hidden by a search keep their flag.
	 */
	private void setAllCheck(boolean doCheck) {
		for (FacebookFriend friend : list) {
			friend.check = doCheck;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_send:
			if (listener != null) {
				sendInviteRequest();
			}
			break;
		case R.id.btn_cancle:
			if (listener != null) {
				listener.onCancleInvite();
			}
			break;
		case R.id.checkBox1:
			// The header box ticks or unticks every shown friend, then the grid redraws.
			setAllCheck(((CheckBox) v).isChecked());
			adapter.notifyDataSetChanged();
			break;
		case R.id.search:
			search(autoCompleteTextView.getText().toString());
			break;
		}
	}

	/**
	 * Builds a comma list from the ids of ticked friends in list. For example, ticked ids 11 and
	 * 22 give "11,22,", and the trailing comma is cut to leave "11,22".
	 */
	private void sendInviteRequest() {
		StringBuilder sb = new StringBuilder();

		int i = 0;
		for (FacebookFriend friend : list) {
			if (friend.check) {
				++i;
				sb.append(friend.id).append(",");
			}
		}
		// More than 50 ticked friends is refused with a toast, and nothing is sent.
		if (i > 50) {
			Toast.makeText(getActivity(), R.string.friend_invite_more_than, Toast.LENGTH_LONG).show();
			return;
		}

		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());

			listener.onInviteFacebookFriends(sb.toString());
		} else {
			Toast.makeText(getActivity(), R.string.dialog_send_chips_nochoice_friends_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Matches by case-sensitive substring of the name: "an" matches "Dana" but not "Andy". Null or
	 * empty text brings back all friends. In every case the shown friends are unticked and the
	 * select-all box is cleared.
	 */
	private void search(String text) {
		list.clear();
		btnSelectAll.setChecked(false);
		if (!TextUtils.isEmpty(text)) {
			ArrayList<FacebookFriend> searchResult = new ArrayList<FacebookFriend>();
			for (FacebookFriend p : listCopy) {
				if (p.name.indexOf(text) != -1) {
					searchResult.add(p);
				}
			}
			list.addAll(searchResult);

			// close soft keyboard
			autoCompleteTextView.clearFocus();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);

		} else {
			list.addAll(listCopy);
		}
		setAllCheck(false);
		adapter.notifyDataSetChanged();
	}

	class FriendGridAdapter extends BaseAdapter implements View.OnClickListener {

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			Holder holder;
			FacebookFriend p = list.get(position);
			if (convertView == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_friend_invite, null);
				holder = new Holder();
				holder.listItem = view.findViewById(R.id.list_item);
				holder.checkBox = (CheckBox) view.findViewById(R.id.check);
				holder.logo = (ImageView) view.findViewById(R.id.icon);
				holder.tvName = (TextView) view.findViewById(android.R.id.text1);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}

			// The listeners and the checkbox tag are set on every bind, not only on inflate,
			// because a recycled view must point at the friend now at this position.
			holder.listItem.setOnClickListener(this);
			holder.checkBox.setTag(p);
			holder.checkBox.setOnClickListener(this);
			holder.checkBox.setChecked(p.check);

			holder.tvName.setText(p.name);
			try {
				// Loads the picture from its URL and shows the default face in the meantime. Any
				// exception or OutOfMemoryError is swallowed, and the row is still returned.
				UrlImageViewHelper.setUrlDrawable(holder.logo, p.pictureUrl, R.drawable.default_face_fb, null);
			} catch (Exception ex) {
				
			} catch (OutOfMemoryError ex) {
				
			}

			return view;
		}

		@Override
		public void onClick(View v) {
			// A click can come from the checkbox or from the whole row. For a row, the checkbox is
			// looked up inside the clicked view, and its tag gives the bound friend.
			CheckBox box;
			if (v instanceof CheckBox) {
				box = (CheckBox) v;
			} else {
				box = (CheckBox) v.findViewById(R.id.check);
			}
			FacebookFriend friend = (FacebookFriend) box.getTag();
			// Flips the model flag and sets the box to match it, so the drawn state follows the
			// friend and not the box's own toggle.
			friend.check = !friend.check;
			box.setChecked(friend.check);
		}
	}

	/**
	 * Keeps a row's child views in the view's tag, so recycled rows skip the findViewById lookups.
	 */
	public static class Holder {
		public View				listItem;
		public CheckBox			checkBox;
		public ImageView		logo;
		public TextView			tvName;
	}

	/**
	 * Implemented by the hosting activity. onInviteFacebookFriends receives the comma-joined ids
	 * built in sendInviteRequest.
	 */
	public interface InviteFriendListener {
		void onInviteFacebookFriends(String facebookIds);

		void onCancleInvite();
	}

	/**
	 * check is the selection flag; it starts false for each parsed friend.
	 */
	public class FacebookFriend {
		public String	id;
		public String	name;
		public boolean	check;
		public String	pictureUrl;
	}
}
