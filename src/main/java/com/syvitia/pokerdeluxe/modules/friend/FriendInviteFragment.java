/*
 * Inflates the fragment_friend_invite layout and adds no behavior of its own; onActivityCreated
 * only calls the superclass.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syvitia.pokerdeluxe.R;

public class FriendInviteFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_friend_invite, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
