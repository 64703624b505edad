package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Shows the player's portrait; choosing a photo from the gallery uploads it as the new portrait
 * the way FacebookAccount uploads a Facebook picture, and the screen closes once it is taken.
 */
public class ActivityProfilePhoto extends BaseActivity {

	/**
	 * Tells this pick apart from other results in onActivityResult.
	 */
	private static final int REQUEST_PICK_PHOTO = 1;
	/**
	 * Longest side, in pixels, the chosen photo is decoded down to before the upload.
	 */
	private static final int PHOTO_MAX_SIZE = 256;

	private ImageView ivPhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_profile_photo);

		ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		ivPhoto.setImageBitmap(RoleMainPlayer.getInstance().getVendorPortrait());
	}

	public void onChoosePhotoClicked(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or another request returns here with nothing changed.
		if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK) {
			return;
		}
		Bitmap photo = decodePhoto(data.getData());
		if (photo == null) {
			showAlertDialog(getString(R.string.unknown_occurred));
			return;
		}
		// The preview shows at once; if the upload fails it stays, but the stored portrait does
		// not change.
		ivPhoto.setImageBitmap(photo);
		uploadPhoto(photo);
	}

	/**
	 * Decodes with the power-of-two sample size that keeps both sides within PHOTO_MAX_SIZE times
	 * two, e.g. a 3000 x 2000 photo is read at 1/8 as 375 x 250. Null when it cannot be read.
	 */
	private Bitmap decodePhoto(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			int sampleSize = 1;
			// Stops once the longer side is at most 512, so a 500 x 400 photo is read at full
			// size.
			while (Math.max(options.outWidth, options.outHeight) / sampleSize > PHOTO_MAX_SIZE * 2) {
				sampleSize *= 2;
			}
			// Fresh options, so inJustDecodeBounds is off and this pass returns pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = getContentResolver().openInputStream(uri);
			// decodeStream returns null for data it can't decode, which the caller reports.
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sent as FacebookAccount sends it: the access key and the Base64 image, URI-encoded as a form
	 * value. The upload blocks, so it runs on its own thread.
	 */
	private void uploadPhoto(final Bitmap photo) {
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("access_key", RoleMainPlayer.getInstance().getSignedKey());
				// NO_WRAP leaves out line breaks; Uri.encode escapes '+', '/' and '=' for the form
				// value.
				paramsMap.put("image_data", Uri.encode(Base64.encodeToString(BitmapUtil.Bitmap2Bytes(photo), Base64.NO_WRAP)));
				NetTool.uploadFile(Config.getUploadProfileUrl(), paramsMap, new NetTool.UploadFileListener() {
					@Override
					public void onError(int errcode) {
						// May arrive off the UI thread, so onUploadFailed posts to it.
						onUploadFailed();
					}

					@Override
					public void onComplete() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressDialog();
								// The stored portrait changes only after the upload has completed.
								RoleMainPlayer.getInstance().setVendorPortrait(photo);
								setResult(RESULT_OK);
								finish();
							}
						});
					}
				});
			}
		}).start();
	}

	private void onUploadFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
				showAlertDialog(getString(R.string.unknown_occurred));
			}
		});
	}

	@Override
	public void onBackClicked(View view) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
