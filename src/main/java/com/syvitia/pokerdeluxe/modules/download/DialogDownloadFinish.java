/*
 * Frameless dialog that announces a finished download. setPropmtType may be called before or after
 * the dialog is created: its values are stored, and the title is applied once the view exists. OK
 * starts the package installer for the stored path when the type is TYPE_INSTALL_APK and then
 * dismisses. The close button only dismisses.
 */
package com.syvitia.pokerdeluxe.modules.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldButton;
import com.syvitia.pokerdeluxe.widget.HelveticaTextView;

import java.io.File;

public class DialogDownloadFinish extends DialogBase {
	
	private String mInstallPath=null;
	
	private String mTitle=null;
	
	/**
	 * Any value other than TYPE_INSTALL_APK makes OK just dismiss.
	 */
	private byte bType=0;
	
	private HelveticaTextView tvTitle;
	
	public final static byte TYPE_INSTALL_APK = 1;

	public DialogDownloadFinish(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download_finish);
		initCtrlContent();
	}

	/**
	 * 设置提示类型、安装路径和标题
	 */
	public void setPropmtType(byte pType,String pPAth,String pTitle){
		bType=pType;
		mInstallPath=pPAth;
		mTitle=pTitle;
		// tvTitle is null until onCreate runs; in that case initCtrlContent applies mTitle later.
		if(tvTitle!=null){
			tvTitle.setText(pTitle);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initCtrlContent(){
		tvTitle=(HelveticaTextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mTitle);
        
        HelveticaBoldButton btnOKay=(HelveticaBoldButton) findViewById(R.id.btnOkay);
        btnOKay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TYPE_INSTALL_APK==bType){
					automountApk();
				}
				DialogDownloadFinish.this.dismiss();
			}
		});
        
        Button btnClose=(Button) findViewById(R.id.btnFinishClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogDownloadFinish.this.dismiss();
			}
		});
	}

	/**
	 * 自动安装APK
	 */
	private void automountApk(){
		// Without a path no intent is sent, so OK simply closes the dialog.
		if(null==mInstallPath){
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(mInstallPath)),
				"application/vnd.android.package-archive");
		getContext().startActivity(intent);
	}
}
