/*
 * Shows a frameless dialog that reports a finishing place. The constructor loads the place names,
 * the caller stores an index with setResult, and onStart turns that index into the message text.
 * Because the text is built in onStart, setResult must be called before show() for the dialog to
 * display it. The confirm button notifies an optional listener and then dismisses; the close
 * button only dismisses.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogSngResultBad extends DialogBase implements View.OnClickListener {
	
	/**
	 * Localized place names read once from the sng_place array resource; the place field indexes
	 * into it.
	 */
	private String[] places;
	/**
	 * Must be a valid index into places when onStart runs, or updateUI throws
	 * ArrayIndexOutOfBoundsException; it defaults to 0 if setResult is never called.
	 */
	private int place;
	
	private TextView tvPlace;
	
	public DialogSngResultBad(Context context) {
		super(context, R.style.dialog_no_frame);
		places = context.getResources().getStringArray(R.array.sng_place);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sng_result_bad);
        
        setupControls();
    }

	@Override
	protected void onStart() {
		super.onStart();
		
		updateUI();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setResult(int place) {
		this.place = place;
	}
	
	private void setupControls() {
		tvPlace = (TextView)findViewById(R.id.dialog_sng_result_bad_place);
		((Button)findViewById(R.id.dialog_sng_result_bad_close)).setOnClickListener(this);
		((Button)findViewById(R.id.dialog_sng_result_bad_confirm)).setOnClickListener(this);
	}
	
	private void updateUI() {
		// Fills the resource template with the place name; with place 0 it shows the first entry
		// of sng_place.
		tvPlace.setText(getContext().getString(R.string.sitngo_dialog_result_bad, places[place]));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.dialog_sng_result_bad_close:
			dismiss();
			break;
		case R.id.dialog_sng_result_bad_confirm:
			// The listener is optional; when none is set, confirm behaves like close.
			if(listener != null) {
				listener.onResultBadClicked();
			}
			dismiss();
			break;
		}
	}
	
	private DialogSngResultBadListener listener;
	
	public void setListener(DialogSngResultBadListener listener) {
		this.listener = listener;
	}
	
	public interface DialogSngResultBadListener {
		void onResultBadClicked();
	}
}
