/*
 * Shows a frameless notice that a store item became active, naming it and stating the chips
 * received now and per day. The item's values are read from MvpStoreTemplate once in the
 * constructor, so the template must be loaded before the dialog is built.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogMvpPropsActive extends DialogBase implements View.OnClickListener {

	private TextView tip;
	private String name;
	private long nowGetChip;
	private long everyDayGetChip;
	
	public DialogMvpPropsActive(Context context, int id) {
    	super(context, R.style.dialog_no_frame);
    	// The id is narrowed to short for the lookup; an id with no loaded template yields null
    	// here, and the next line then fails.
    	com.syvitia.pokerdeluxe.modules.mvp_store.MvpStoreTemplate.MvpStoreItemTemplate data = MvpStoreTemplate.findMvpStoreItemData((short) id);
    	name = data.name;
    	nowGetChip = data.nowGetChip;
    	everyDayGetChip = data.everyDayGetChip;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_props_active);
        this.tip = (TextView) findViewById(R.id.dialog_props_active_tip);
        
        Button close = (Button) findViewById(R.id.dialog_props_active_close);
        close.setOnClickListener(this);
        
        Button okay = (Button) findViewById(R.id.dialog_props_active_okay);
        okay.setOnClickListener(this);
        
        // Both chip amounts go through StringUtil.getValueWithComma before being formatted into
        // the three-argument tip string.
        String formatString = getContext().getResources().getString(R.string.dialog_props_active_tip , name , StringUtil.getValueWithComma(nowGetChip) , StringUtil.getValueWithComma(everyDayGetChip));
        tip.setText(formatString);
        
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_props_active_close:
		// Both buttons only dismiss; nothing else is notified.
		case R.id.dialog_props_active_okay:
			dismiss();
			break;
		}
	}
}
