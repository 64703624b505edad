/*
 * Dialog for editing the nickname. setNickName supplies the current name, onStart puts it in the
 * field with the cursor at the end, and okay or the keyboard's done action hands the edited text
 * to the listener. A TextWatcher trims input as it is typed, using StringUtil.limitString and a
 * 15-character check.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogUpdateNickname extends DialogBase implements View.OnClickListener, View.OnFocusChangeListener,  TextView.OnEditorActionListener
{
	private DialogNicknameChangeListener listener;
	/**
	 * Starting name; the okay button compares the edited text against it to skip unchanged names.
	 */
	String nickName;
	EditText etNick;
	public void setNickName(String nick)
	{
		this.nickName = nick;
	}
	
	public DialogUpdateNickname(Context activity)
	{
		super(activity, R.style.dialog_no_frame);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Window wind = getWindow() ;
		// Keeps the soft keyboard open while the dialog is shown.
		wind.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE) ;
		setContentView(R.layout.dialog_update_nickname);
		
		setupControls();
	}
	
	private void setupControls()
	{
		Button buttonClose = (Button) findViewById(R.id.dialog_alert_close);
		Button buttonOkay = (Button) findViewById(R.id.dialog_alert_okay);
		
		etNick = (EditText)findViewById(R.id.layout_setting_nick);
		MyTextWatcher myTextWatcher = new MyTextWatcher();
		
		etNick.addTextChangedListener(myTextWatcher);
		etNick.setOnFocusChangeListener(this);
		etNick.setOnEditorActionListener(this);
		buttonClose.setOnClickListener(this);
		buttonOkay.setOnClickListener(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		etNick.setText(nickName);
		try {
			// If setNickName was never called, nickName is null and length throws; the exception
			// is only printed.
			etNick.setSelection(nickName.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.dialog_alert_close:
				dismiss();
				break;
			
			case R.id.dialog_alert_okay:
				String nickFix = etNick.getText().toString();
				// Nothing is sent when the text equals the starting name or no listener is set;
				// the dialog closes either way.
				if (null != listener && !nickFix.equals(nickName))
				{
					listener.onNicknameChange(nickFix);
				}
				
				dismiss();
				break;
		}
	}
	
	public void setListener(DialogNicknameChangeListener listener)
	{
		this.listener = listener;
	}
	
	public interface DialogNicknameChangeListener
	{
		void onNicknameChange(String nick);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((EditText) v).setCursorVisible(true);
		}else{
			((EditText) v).setCursorVisible(false);
		}
	}
	class MyTextWatcher implements TextWatcher{

		private int editStart;
		private int editEnd;
		private CharSequence temp;
		@Override
		public void afterTextChanged(Editable s) {
			editStart = etNick.getSelectionStart();
			editEnd = etNick.getSelectionEnd();
			// When limitString returns true, the text is kept unless temp, saved in
			// beforeTextChanged, is longer than 15 characters; in that case doFilter trims it and
			// a length toast is shown.
			if (StringUtil.limitString(s.toString())) {
				if(temp.length() > 15){
					doFilter(s);
					Toast.makeText(getContext(), getContext().getString(R.string.register_limit_length_nickname), Toast.LENGTH_LONG).show();
				}
				return;
			}
		
			// input rejected by StringUtil.limitString
			doFilter(s);
		}
		
		private void doFilter(Editable s){
			if (editStart == 0 && editEnd == 0) {
        	} else {
            	// Removes the range from one before the selection start to its end; with the
            	// cursor at 5 and no selection, that is the character at index 4. Nothing is
            	// deleted when the cursor is at 0.
            	s.delete(editStart - 1, editEnd);
            	int tempSelection = editEnd;
            	etNick.setText(s);
            	etNick.setSelection(tempSelection);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
	}
	
	@Override
	public boolean onEditorAction(TextView yourTextView, int actionId,
			KeyEvent event) {
		// Unlike the okay button, the done action sends the text even when it matches the starting
		// name; returning false leaves the event to default handling too.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (null != listener) {
				listener.onNicknameChange(etNick.getText().toString());
			}
			
			dismiss();
		}
		return false;
	}
}
