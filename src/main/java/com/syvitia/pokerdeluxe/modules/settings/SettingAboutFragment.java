/*
 * Gives the settings module its about page, which is built entirely from the layout resource with
 * no content set in code.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syvitia.pokerdeluxe.R;

/**
 * A static about page that just inflates its layout.
 */
public class SettingAboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.layout_setting_about, container, false);
	}
}
