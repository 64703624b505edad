/*
 * Runs the login screen: it first settles a guest device ID, then prepares resources, listeners
 * and views, and sends the user through a login to the home screen. Device setup may wait on
 * storage and phone-state permission prompts. It tries a stored device ID, then the cached or
 * fetched advertising ID, then a UUID, and every outcome ends in onGuestId, which saves the IDs
 * and runs create. Slow work goes to a fixed thread pool through addRunnable, and results come
 * back to the main thread through handler or runOnUiThread. After onComplete shows the login
 * panel, a login goes through VendorUserAccountsMgr while ProgressThread animates the bar. The
 * flags ending, waitingEnding and pThread are shared with that thread, and when it finishes it
 * calls loginFinish, which opens ActivityHome.
 */
package com.syvitia.pokerdeluxe.modules.login;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gcm.GCMRegistrar;
import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.DialogForceOut;
import com.syvitia.pokerdeluxe.GCMIntentService;
import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.ServerConfig;
import com.syvitia.pokerdeluxe.ServerUtilities;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.advertisement.GameNoticeInfo;
import com.syvitia.pokerdeluxe.modules.advertisement.GuideVipInfo;
import com.syvitia.pokerdeluxe.modules.advertisement.MallBannerInfo;
import com.syvitia.pokerdeluxe.modules.livesupport.ActivityLiveSupport;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.ShortcutUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalPokerProgressBar;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Most public no-body or callback methods below implement these interfaces. Config, HandlerLogin
 * and the dialog call them, often from other threads, so most of them post their UI work to the
 * main thread.
 */
public class ActivityWelcome extends BaseActivity implements Config.VersionCheckCallback
		, Config.MallBannerInfoCallback, HandlerLogin.LoginListener, TextView.OnEditorActionListener, HandlerLogin.OnReceiveLoginDaysListener
		, DialogForceOut.ForceOutConfirmListener, Config.VipGuideCallback
		, Config.GameNoticeCallBack, View.OnFocusChangeListener, View.OnClickListener
		, Config.ConfigCallBack
{
	/**
	 * Used both to register wifiBroad and to filter the intents it receives. It matches the
	 * system's connectivity broadcast action.
	 */
	public final static String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * onCreateDialog also maps id 0 to the same progress dialog, and the maintenance WebView shows
	 * and dismisses id 0.
	 */
	private final static int DIALOG_ID_PROGRESS = 1;
	/**
	 * onActivityResult checks this code before it hands any other result to
	 * VendorUserAccountsMgr.authorizeCallback.
	 */
	private final static int REQUEST_REGISTER = 100;
	/**
	 * onRequestPermissionsResult tells the phone-state prompt apart from the storage prompt by
	 * these two codes.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 101;
	private static final int MY_PERMISSIONS_REQUEST_WRITE_DEVICE_CACHING = 102;

	private static final int HINT_DIALOG_EXPLAIN_CALENDAR_PERMISSION_REQUEST_CODE = 0x01;


	/**
	 * requestLogin reads these two fields only when the address field is non-null and non-empty.
	 * It then saves the address and port and passes them to Config.
	 */
	private EditText edDEVAddress;
	private EditText edDEVPort;
	/**
	 * setupControls and controlIggInput toggle these footer views so that the buttons not already
	 * on the main panel are offered.
	 */
	private View fbBottom;
	private View guestBottom;
	private View ggBottom;
	private View signupBottom;
	private View iggBottom;
	private View iggInputPanel;
	private TextView forgetPass;
	private EditText userNameTxt;
	private EditText passwordTxt;
	private View recommandPanel;
	private HorizontalPokerProgressBar pokerProgressBar;
	/**
	 * The current animator. ProgressThread exits once this field no longer refers to it, so
	 * setting it to null, as error, onBackPressed and onForceOut do, stops the animation.
	 */
	private ProgressThread pThread;

	private View logoTextView;
	private View rootView;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity. Posting to
	 * it moves callbacks from worker threads onto the UI thread.
	 */
	private Handler handler = new Handler();
	private WebView showMaintain;
	/**
	 * This flag is true between onResume and onPause. The posted dialog runnables return early
	 * when it is false, so no dialog is built for a paused screen.
	 */
	private boolean alive = false;
	private View guestLoginPanel;
	private View googleLoginPanel;

	private ImageView clearUsernameView;
	private ImageView clearPasswordView;
	/**
	 * Preference key whose stored value marks that the first-open handling has already run.
	 */
	private String FIRST_OPEN_SIGN = "first_open";

	/**
	 * Created in onCreate before any addRunnable call and shut down in onDestroy. After shutdown,
	 * addRunnable drops its work.
	 */
	ExecutorService fixedThreadPool;
	/**
	 * A pending GCM server registration. onDestroy cancels it, and it clears itself in
	 * onPostExecute.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Maps the numeric login error codes to localized messages. In requestLogin, a code missing
	 * from the map becomes a generic text that includes the code.
	 */
	private HashMap<Integer, String> errorMap = new HashMap<Integer, String>(3);
	/**
	 * Built the first time it is needed and shown again on later network errors. wifiBroad
	 * dismisses it when a network returns.
	 */
	Dialog networkErrorDialog;
	/**
	 * Holds the advertising ID, UUID and MAC address that onGuestId saves to preferences. It is
	 * created in onCreate before any device setup reads it.
	 */
	private DeviceLocalCachInfo deviceLocalCachInfo = null;

	/**
	 * Runs from setupControls and not in the field initializer, because getString needs the
	 * activity's resources.
	 */
	private void initErrorMap() {
		errorMap.put(9999, getString(R.string.login_err9999));
		errorMap.put(10000, getString(R.string.login_err10000));
		errorMap.put(100005, getString(R.string.login_err100005));
	}


	@Override
	public void onCreate(Bundle bundle) {
		// The layout is set right away, but its views are looked up only in setupControls, after
		// device setup reaches create.
		super.onCreate(bundle);
		setContentView(R.layout.layout_welcome);
		//创建线程池
		fixedThreadPool = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors());

		// Sets flags inherited from BaseActivity before the rest of startup runs.
		playMusic = false;
		checkInitialize = false;
		// Login stays false until loginFinish sets it to true.
		MyApplication.getInstance().setLogin(false);
		GCMIntentService.cancleNotification(this);
		initGCM();
		deviceLocalCachInfo = new DeviceLocalCachInfo();
		// Without storage permission, device setup waits for the result with code 102, which
		// chooses between the cached and the uncached path. With the permission, setup starts at
		// once.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					MY_PERMISSIONS_REQUEST_WRITE_DEVICE_CACHING);
		} else {
			preInitDeviceInfo();
		}
	}

	/**
	 * initCachInfo returns false when no cached device info could be loaded. In that case the UUID
	 * is collected, the advertising ID is fetched off the main thread, and the result is written
	 * to the cache before a guest ID is chosen. When the cache loads, its values are used
	 * directly.
	 */
	private void preInitDeviceInfo() {
		if (!deviceLocalCachInfo.initCachInfo(this)) {
			String uuid = PreferencesMgr.getInstance().getUUId(this);
			deviceLocalCachInfo.collectUUId(uuid);
			requestGoogleAdID(new GIDCallback() {
				@Override
				public void onCallBack(final String gid) {
					// The callback runs on a pool thread, and onGuestId leads into create, which
					// touches views, so the work moves to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (gid != null) {
								deviceLocalCachInfo.setADIDInCach(gid);
							}
							deviceLocalCachInfo.writeDeviceInfoToCach(); //写进缓存
							// A device ID saved by an earlier run wins over the freshly collected
							// IDs. Only when none is saved do the cached IDs or permissions
							// decide.
							String deivceId = getGuestId();
							if (!TextUtils.isEmpty(deivceId)) {
								onGuestId(deivceId, false);
							} else {
								handleRequestGuestId();
							}
						}
					});
				}
			});
		} else {
			String deivceId = getGuestId();
			if (!TextUtils.isEmpty(deivceId)) {
				onGuestId(deivceId, false);
			} else {
				handleRequestGuestId();
			}
		}
	}

	/**
	 * From API 23 on, the code asks for phone-state permission only when neither ID is cached.
	 * Otherwise it prefers the advertising ID: with the advertising ID empty and a UUID cached,
	 * the UUID becomes the guest ID. Below API 23, requestUUID runs directly.
	 */
	private void handleRequestGuestId() {
		if (needRequestPermission()) {
			if (TextUtils.isEmpty(deviceLocalCachInfo.adid_intenal) && TextUtils.isEmpty(deviceLocalCachInfo.uuid_intenal)) {
				requestPermissions();
			} else {
				if (!TextUtils.isEmpty(deviceLocalCachInfo.adid_intenal)) {
					onGuestId(deviceLocalCachInfo.adid_intenal, false);
				} else {
					onGuestId(deviceLocalCachInfo.uuid_intenal, false);
				}
			}
		} else {
			requestUUID();
		}
	}

	/**
	 * Same flow as the uncached branch of preInitDeviceInfo but never writes the cache. The
	 * storage permission result uses it when access was denied.
	 */
	private void preInitDeviceInfoNoCaching() {
		String uuid = PreferencesMgr.getInstance().getUUId(this);
		deviceLocalCachInfo.collectUUId(uuid);
		requestGoogleAdID(new GIDCallback() {
			@Override
			public void onCallBack(final String gid) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (gid != null) {
							deviceLocalCachInfo.setADIDInCach(gid);
						}
						String deivceId = getGuestId();
						if (!TextUtils.isEmpty(deivceId)) {
							onGuestId(deivceId, false);
						} else {
							handleRequestGuestId();
						}
					}
				});
			}
		});
	}

	/**
	 * Uses the cached UUID when there is one. Otherwise it takes the UUID from preferences, stores
	 * it in the cache object and writes the cache. When deviceLocalCachInfo is null, only
	 * preferences are read.
	 */
	private void requestUUID() {
		String uuid = null;
		if (deviceLocalCachInfo != null) {
			if (TextUtils.isEmpty(deviceLocalCachInfo.uuid_intenal)) {
				uuid = PreferencesMgr.getInstance().getUUId(this);
				deviceLocalCachInfo.collectUUId(uuid);
				deviceLocalCachInfo.writeDeviceInfoToCach();
			} else {
				uuid = deviceLocalCachInfo.uuid_intenal;
			}
		} else {
			uuid = PreferencesMgr.getInstance().getUUId(this);
		}
		onGuestId(uuid, true);
	}

	/**
	 * The callback fires on the pool thread with the ID, or with null when getIdThread throws, so
	 * callers always get an answer. If the pool is already shut down, addRunnable drops the task
	 * and the callback never fires.
	 */
	private void requestGoogleAdID(final GIDCallback callback) {
		System.out.println("----requestGoogleAdID");
		addRunnable(new Runnable() {
			@Override
			public void run() {
				String gid = null;
				try {
					gid = ServerUtilities.getIdThread(getApplicationContext()); // 仅获取AdId
					if (callback != null) {
						callback.onCallBack(gid);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onCallBack(null);
					}
				}
			}
		});
	}

	/**
	 * API 23 (M) introduced runtime permission prompts, so older releases skip the phone-state
	 * request.
	 */
	private boolean needRequestPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Counts phone-state prompts. requestReadPhoneStatePermission stops prompting after two, and a
	 * denial once two have been made falls back to the advertising ID.
	 */
	private int mRequestPermissionTimes = 0;

	private String getGuestId() {
		String deviceId = PreferencesMgr.getInstance().getDeivceId(this);
		return deviceId;
	}

	/**
	 * Each device-setup path ends here. The chosen ID and all cached IDs are persisted before
	 * create, so later reads through getGuestId and guestAccountLogin see the saved ID.
	 */
	private void onGuestId(String guestId, boolean uuid) {
		DebugUtil.error("onGuestId=%s", guestId);
		PreferencesMgr.getInstance().saveDeviceId(this, guestId);
		PreferencesMgr.getInstance().saveAdId(this, deviceLocalCachInfo.adid_intenal);
		PreferencesMgr.getInstance().saveUUId(this, deviceLocalCachInfo.uuid_intenal);
		PreferencesMgr.getInstance().saveMacAddress(this, deviceLocalCachInfo.mac_address);
		create();
	}

	/**
	 * The order matters. Resources and the environment are checked first, then receivers and
	 * listeners are registered, then views are set up, and only with a network are the background
	 * fetches started. Without a network it stops after setupControls, with the error dialog
	 * queued.
	 */
	private void create() {
		try {
			// An OutOfMemoryError while resolving the country is ignored, and the country stays as
			// it was.
			initLocalCountry();
		} catch (OutOfMemoryError e) {
		}
		createShortCut();
		if (!initResource()){
			finish();
		}

		// If the environment lookup throws, the activity finishes before the receiver and
		// listeners are registered. This is why onDestroy wraps unregisterReceiver in a try.
		try {
			Config.getCurrentEveironment();
		} catch (Exception exception) {
			finish();
			return;
		}

		// The receiver's network-present branch is what starts initServerConfig, and through the
		// onConfig callback, the version check.
		registerDateTransReceiver();
		HandlerLogin.getInstance().addLoginListener(this);
		HandlerLogin.getInstance().setLoginDaysListener(this);

		VendorUserAccountsMgr.getInstance().setCurrentActivity(this);

		// Must run before any callback that touches views, such as onComplete or error, since
		// those fields are assigned here.
		setupControls();
		if (!networkIsActive()) {
			return;
		}

		initMallBanner();
		checkGuideVip();
		checkGameNotice();
		checkAutoLogin();
	}

	/**
	 * The counter is raised before the check, so calls one and two prompt and a third call does
	 * nothing. The user therefore sees at most two system prompts.
	 */
	private void requestReadPhoneStatePermission() {
		mRequestPermissionTimes++; //最多请求2次
		if (mRequestPermissionTimes <= 2) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
					MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
		}
	}

	/**
	 * If the permission is already granted, no prompt is needed and the UUID path runs at once.
	 */
	private void requestPermissions() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			System.out.println("----requestPermissions1");

			System.out.println("----requestPermissions3");
			requestReadPhoneStatePermission();
		} else {
			System.out.println("----requestPermissions4");
			requestUUID();
		}
	}

	/**
	 * For phone state, a grant goes to requestUUID. A first denial (counter 1) shows a hint dialog
	 * whose button prompts again. A second denial (counter 2) fetches the advertising ID and uses
	 * it, or the cached UUID if the fetch gives null.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					requestUUID();
				} else {
					if (mRequestPermissionTimes >= 2) {
						requestGoogleAdID(new GIDCallback() {
							@Override
							public void onCallBack(final String gid) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (gid != null) {
											onGuestId(gid, true);
										}else{
											onGuestId(deviceLocalCachInfo.uuid_intenal, true);
										}
									}
								});
							}
						});
					} else {
						new DialogPermissionHint(this, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestReadPhoneStatePermission();
							}
						}).show();
					}
				}
				// Returning here keeps the phone-state case from falling through into the storage
				// case.
				return;
			}
			// Empty result arrays, as when the request is interrupted, leave device setup
			// unstarted. Otherwise a grant uses the cache path and a denial uses the path that
			// never writes the cache.
			case MY_PERMISSIONS_REQUEST_WRITE_DEVICE_CACHING:
				if ((grantResults.length > 0) && (permissions.length > 0)) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						preInitDeviceInfo();
					} else {
						preInitDeviceInfoNoCaching();
					}
				}
		}
	}

	/**
	 * Priority 1000 asks to receive the broadcast ahead of lower-priority receivers.
	 */
	private void registerDateTransReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
		intentFilter.setPriority(1000);
		registerReceiverEx(wifiBroad, intentFilter);
	}

	/**
	 * When no network is active, the error dialog appears through networkIsActive. When one is
	 * active, any open error dialog is dismissed and the server config is fetched again.
	 */
	private BroadcastReceiver wifiBroad = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
				if (getActiveNetwork(getApplicationContext()) == null) {

					networkIsActive();
				} else {

					if (networkErrorDialog != null) {
						try {
							networkErrorDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					initServerConfig();
				}
			}
		}
	};

	/**
	 * Returns null for a null context, a missing ConnectivityManager or no active network.
	 * wifiBroad treats all three as disconnected.
	 */
	public static NetworkInfo getActiveNetwork(Context context) {
		if (null == context) return null;

		ConnectivityManager mConnMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (null == mConnMgr) return null;

		NetworkInfo aActiveInfo = mConnMgr.getActiveNetworkInfo(); // 获取活动网络连接信息

		return aActiveInfo;
	}

	/**
	 * Shows the retry dialog as a side effect when no network is available, and returns whether
	 * one is.
	 */
	private boolean networkIsActive() {
		if (!DeviceUtil.isNetAvailable(getApplicationContext())) {
			onNetworkError();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Runs the product fetch on the pool. An empty response removes the stored product key, so old
	 * data is not kept, while any exception leaves the previous value in place.
	 */
	private void initMallData() {
		addRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					//使用服务器端拉取数据
					String strMallData = NetTool.executeHttpGet(Config.getProducUrl());

					if (TextUtils.isEmpty(strMallData)) {
						PreferencesMgr.getInstance().remove(getApplicationContext(), "KEY_MALL_PRODUCT");
					} else {
						PreferencesMgr.getInstance().putString(getApplicationContext(), "KEY_MALL_PRODUCT", strMallData);
					}
				} catch (OutOfMemoryError e) {
				} catch (Exception exception) {
				}
			}
		});
	}

	/**
	 * The guest flag is cleared first. If the account input panel is open, back only closes it.
	 * Otherwise the animation thread is detached, music and shared instances are released, and the
	 * activity finishes.
	 */
	@Override
	public void onBackPressed() {
		((MyApplication) getApplication()).setGuestLogin(false);

		if (iggInputPanel.getVisibility() == View.VISIBLE) {
			controlIggInput(false);
		} else {
			pThread = null;
			SoundMgr.getInstance().stopBackgroundMusic();
			InstancesMgr.getInstance().FreeInstancesData();

			if (!isFinishing()) {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		// Set before networkIsActive, so the dialog runnable it posts sees alive as true.
		alive = true;
		networkIsActive();
		super.onResume();
	}

	@Override
	protected void onPause() {
		alive = false;
		super.onPause();
	}

	/**
	 * A successful registration clears skipAutoLogin so autoLogin can act on the stored type.
	 * Every other result, including a failed registration, goes to the vendor account manager.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_REGISTER) {	//账号注册
			if (resultCode == RESULT_OK) {
				getIntent().putExtra("skipAutoLogin", false);

				autoLogin();
				return;
			}
		}

		VendorUserAccountsMgr.getInstance().authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Each teardown step is guarded separately. The GCM task may be absent, and the receiver may
	 * never have been registered if create returned early.
	 */
	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		try {
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}

		HandlerLogin.getInstance().removeLoginListener(this);
		VendorUserAccountsMgr.getInstance().clearCurrentActivity();

		try {
			unregisterReceiver(wifiBroad);
		} catch (Exception e) {
		}
		// After shutdown, any late addRunnable calls, such as those from reportError, are dropped.
		fixedThreadPool.shutdown();
		super.onDestroy();
	}

	/**
	 * The ID is the one passed to showDialog. Both 0 and DIALOG_ID_PROGRESS give an untitled
	 * progress dialog with the loading message.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 0:
			case DIALOG_ID_PROGRESS: {
				ProgressDialog dialog = new ProgressDialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				String loadingMessage = getResources().getString(R.string.dialog_message);
				dialog.setMessage(loadingMessage);
				return dialog;
			}
			default:
				return super.onCreateDialog(id);
		}
	}

	/**
	 * The login panel and the account input panel start hidden. onComplete reveals the root view
	 * once version checks allow it.
	 */
	private void setupControls() {
		initErrorMap();
		logoTextView = findViewById(R.id.welcome_logo_text);
		rootView = findViewById(R.id.welcome_root);
		rootView.setVisibility(View.GONE);

		iggInputPanel = findViewById(R.id.welcome_igginput_panel);
		iggInputPanel.setVisibility(View.GONE);

		recommandPanel = findViewById(R.id.welcome_recommand_panel);
		recommandPanel.setVisibility(View.VISIBLE);

		TextView liveSupport = (TextView) findViewById(R.id.layout_welcome_ls);
		liveSupport.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		liveSupport.setText(R.string.button_live_support);
		// With live support configured, a tap opens ActivityLiveSupport. Otherwise the icon is
		// removed and the tap offers an email form with a chosen subject.
		if (Configuration.hasLiveSupport()) {
			liveSupport.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onLiveSupportClicked(v);
				}
			});
		} else {
			liveSupport.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			liveSupport.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onLiveSupportClicked();
				}
			});
		}

		showMaintain = (WebView) findViewById(R.id.welcome_maintanance_webview);
		showMaintain.setVisibility(View.GONE);
		showMaintain.setVerticalScrollBarEnabled(false);
		showMaintain.setHorizontalScrollBarEnabled(false);
		showMaintain.getSettings().setJavaScriptEnabled(true);
		showMaintain.getSettings().setBuiltInZoomControls(false);

		WebSettings webSettings = showMaintain.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// A progress dialog covers the page while it loads. Both calls are wrapped because
		// showDialog and dismissDialog can throw, for example if no dialog is shown.
		showMaintain.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try{
					showDialog(0);
				}catch(Exception exception){
					exception.printStackTrace();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try{
					dismissDialog(0);
				}catch(Exception exception){
					exception.printStackTrace();
				}
			}
		});

		// Exposes an object named serverMaintain to the page's JavaScript. WebView calls such
		// bridge methods off the UI thread, so the call posts to handler before finishing the
		// activity.
		showMaintain.addJavascriptInterface(new Object() {
			public void serverMaintain() {
				ActivityWelcome.this.handler.post(new Runnable() {
					public void run() {
						onMaintananceClick(null);
					}
				});
			}
		}, "serverMaintain");

		pokerProgressBar = (HorizontalPokerProgressBar) findViewById(R.id.welcome_poker_progress);
		pokerProgressBar.setVisibility(View.GONE);
		pokerProgressBar.setProgress(0);

		forgetPass = (TextView) findViewById(R.id.layout_welcome_forget_pass);
		forgetPass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onForgetPassClicked();
			}
		});

		userNameTxt = (EditText) findViewById(R.id.welcome_user_name);
		passwordTxt = (EditText) findViewById(R.id.welcome_password);
		passwordTxt.setOnEditorActionListener(this);


		clearUsernameView = (ImageView) findViewById(R.id.welcome_username_clear);
		clearPasswordView = (ImageView) findViewById(R.id.welcome_password_clear);
		clearUsernameView.setVisibility(View.INVISIBLE);
		clearPasswordView.setVisibility(View.INVISIBLE);
		clearUsernameView.setOnClickListener(this);
		clearPasswordView.setOnClickListener(this);
		userNameTxt.setOnFocusChangeListener(this);
		passwordTxt.setOnFocusChangeListener(this);
		// The clear icon shows only while the field is both focused and non-empty. onFocusChange
		// applies the same rule when focus moves.
		passwordTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && passwordTxt.isFocused())
					clearPasswordView.setVisibility(View.VISIBLE);
				else
					clearPasswordView.setVisibility(View.INVISIBLE);
			}
		});

		userNameTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && userNameTxt.isFocused())
					clearUsernameView.setVisibility(View.VISIBLE);
				else
					clearUsernameView.setVisibility(View.INVISIBLE);
			}
		});

		fbBottom = findViewById(R.id.welcome_fb_bottom);
		ggBottom = findViewById(R.id.welcome_gg_bottom);
		guestBottom = findViewById(R.id.welcome_guest_bottom);
		iggBottom = findViewById(R.id.welcome_igg_bottom);
		signupBottom = findViewById(R.id.welcome_signup_bottom);
		googleLoginPanel = findViewById(R.id.welcome_gg_login);
		guestLoginPanel = findViewById(R.id.welcome_guest_login);

		// When the guest has bound an account and the configuration key is not "_tw", the Google
		// panel replaces the guest panel. controlIggInput later reads guestLoginPanel's visibility
		// to restore the matching footer.
		final boolean isBindIGGAccount = PreferencesMgr.getInstance().getBoolean(getApplicationContext()
				, PreferencesMgr.BIND_IGG_ACCOUNT_BY_GUEST, false);
		if (isBindIGGAccount && Configuration.getKey().equals("_tw") == false) {
			googleLoginPanel.setVisibility(View.VISIBLE);
			guestBottom.setVisibility(View.VISIBLE);

			ggBottom.setVisibility(View.GONE);
			guestLoginPanel.setVisibility(View.GONE);
		} else {
			guestLoginPanel.setVisibility(View.VISIBLE);
			googleLoginPanel.setVisibility(View.GONE);

			ggBottom.setVisibility(View.VISIBLE);
			guestBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Prefills the fields with stored account credentials. The actual automatic login happens in
	 * autoLogin after onComplete.
	 */
	private void checkAutoLogin() {
		String userName = PreferencesMgr.getInstance().getString(getApplicationContext(), PreferencesMgr.IGG_ACCOUNT_USER_NAME);
		String password = PreferencesMgr.getInstance().getString(getApplicationContext(), PreferencesMgr.IGG_ACCOUNT_PASSWORD);

		if ((userName != null) && (password != null)) {
			userNameTxt.setText(userName);
			passwordTxt.setText(password);
		}

		boolean autoLogin = PreferencesMgr.getInstance().getBoolean(getApplicationContext(), PreferencesMgr.AUTO_LOGIN, false);
	}

	/**
	 * Both Facebook variants use the Facebook setup. Every other type is passed to the generic
	 * third-party setup, and then the shared login request starts.
	 */
	private void otherAccountLogin(int type) {
		switch (type) {
			case VendorUserAccountsMgr.ACCOUNT_FACEBOOK_SDK:
			case VendorUserAccountsMgr.ACCOUNT_FACEBOOK_SDK_WEB:
				VendorUserAccountsMgr.getInstance().readyFacebookLogin();
				break;

			default:
				VendorUserAccountsMgr.getInstance().readyThirdPartyLogin(type);
				break;
		}

		requestLogin();
	}

	/**
	 * Uses the device ID that onGuestId saved, plus the current time in milliseconds as the
	 * timestamp.
	 */
	private void guestAccountLogin() {
		String deviceId = PreferencesMgr.getInstance().getDeivceId(getApplicationContext());
		String timestamp = String.valueOf(System.currentTimeMillis());

		VendorUserAccountsMgr.getInstance().readyGuestLogin(deviceId, timestamp);
	}

	public void onFacebookClicked(View v) {
		otherAccountLogin(VendorUserAccountsMgr.ACCOUNT_FACEBOOK_SDK);
	}

	public void onYahooClicked(View v) {
		otherAccountLogin(VendorUserAccountsMgr.ACCOUNT_YAHOO);
	}

	public void onMsnClicked(View v) {
		otherAccountLogin(VendorUserAccountsMgr.ACCOUNT_MSN);
	}

	public void onGoogleClicked(View v) {
		otherAccountLogin(VendorUserAccountsMgr.ACCOUNT_GOOGLE);
	}

	public void onTwitterClicked(View v) {
		otherAccountLogin(VendorUserAccountsMgr.ACCOUNT_TWITTER);
	}

	public void onGuestClicked(View v) {
		onGuestClicked();
	}

	/**
	 * Sets the application-wide guest flag, which onBackPressed clears, before preparing and
	 * sending the guest login.
	 */
	public void onGuestClicked() {
		((MyApplication) getApplication()).setGuestLogin(true);

		guestAccountLogin();
		requestLogin();
	}

	public void onIggClicked(View v) {
		controlIggInput(iggInputPanel.getVisibility() != View.VISIBLE);
	}

	/**
	 * Showing the panel hides the recommend panel and swaps the footers. Hiding it restores the
	 * Google or guest footer to match whichever login panel setupControls made visible.
	 */
	private void controlIggInput(boolean show) {
		if (show) {
			iggInputPanel.setVisibility(View.VISIBLE);
			recommandPanel.setVisibility(View.GONE);

			fbBottom.setVisibility(View.VISIBLE);
			guestBottom.setVisibility(View.VISIBLE);
			ggBottom.setVisibility(View.VISIBLE);

			iggBottom.setVisibility(View.GONE);
			signupBottom.setVisibility(View.GONE);
		} else {
			iggInputPanel.setVisibility(View.GONE);
			recommandPanel.setVisibility(View.VISIBLE);

			fbBottom.setVisibility(View.GONE);
			iggBottom.setVisibility(View.VISIBLE);
			signupBottom.setVisibility(View.VISIBLE);

			if (guestLoginPanel.getVisibility() == View.VISIBLE) {
				ggBottom.setVisibility(View.VISIBLE);
				guestBottom.setVisibility(View.GONE);
			} else {
				ggBottom.setVisibility(View.GONE);
				guestBottom.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * An empty user name or password moves focus to that field and opens the keyboard without
	 * logging in. When both are filled, the keyboard is hidden before the request starts.
	 */
	public void onLoginClicked(View v) {
		final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		String userName = userNameTxt.getText().toString();
		if (userName.length() == 0) {
			userNameTxt.requestFocus();
			inputManager.showSoftInput(userNameTxt, 0);
			return;
		}

		String password = passwordTxt.getText().toString();
		if (password.length() == 0) {
			passwordTxt.requestFocus();
			inputManager.showSoftInput(passwordTxt, 0);
			return;
		}

		inputManager.hideSoftInputFromWindow(passwordTxt.getWindowToken(), 0);
		VendorUserAccountsMgr.getInstance().readyIggLogin(userName, password);

		requestLogin();
	}

	/**
	 * The stored auto-login flag is turned off before registration opens. The result comes back to
	 * onActivityResult under REQUEST_REGISTER.
	 */
	public void onRegisterClicked(View v) {
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.AUTO_LOGIN, false);


		Intent intent = new Intent(this, ActivityRegister.class);
		startActivityForResult(intent, REQUEST_REGISTER);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * If the helper throws, the code falls back to an explicit intent with the "login" extra.
	 */
	public void onLiveSupportClicked(View v) {
		try {
			ActivityLiveSupport.toLiveSupport(this, true);
		} catch (Exception exception) {
			exception.printStackTrace();
			Intent toLiveSupport = new Intent(getApplicationContext(), ActivityLiveSupport.class);
			toLiveSupport.putExtra("login", true);
			startActivity(toLiveSupport);
		}
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void onForgetPassClicked() {
		Intent forgetPasswordIntent = new Intent(getApplicationContext(), ActivityForgetPassword.class);
		startActivity(forgetPasswordIntent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Runs only when both stored credentials exist. It also puts them into the fields so the user
	 * sees which account is logging in.
	 */
	private void iggAccountLogin() {
		String userName = PreferencesMgr.getInstance().getString(getApplicationContext(), PreferencesMgr.IGG_ACCOUNT_USER_NAME);
		String password = PreferencesMgr.getInstance().getString(getApplicationContext(), PreferencesMgr.IGG_ACCOUNT_PASSWORD);
		if ((userName != null) && (password != null)) {
			userNameTxt.setText(userName);
			passwordTxt.setText(password);

			VendorUserAccountsMgr.getInstance().readyIggLogin(userName, password);
			requestLogin();
		}
	}

	/**
	 * Skipped when the intent asks for it or the stored flag is off. Otherwise it dispatches on
	 * the saved account type: the account type uses stored credentials, guest repeats the guest
	 * flow, and anything else is treated as a vendor type.
	 */
	private void autoLogin() {

		if (getIntent().getBooleanExtra("skipAutoLogin", false)) return;

		boolean autoLogin = PreferencesMgr.getInstance().getBoolean(getApplicationContext(), PreferencesMgr.AUTO_LOGIN, false);

		if (!autoLogin) return;

		if (autoLogin) {
			int accountType = PreferencesMgr.getInstance().getInt(getApplicationContext(), PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE);

			switch (accountType) {
				case VendorUserAccountsMgr.ACCOUNT_IGG:
					iggAccountLogin();
					break;

				case VendorUserAccountsMgr.ACCOUNT_GUEST:
					onGuestClicked();
					break;

				default:
					otherAccountLogin(accountType);
					break;
			}
		}
	}

	/**
	 * Maps the intent's "action" extra to a login: 1 Facebook, 2 stored account, 3 Google, 4
	 * Twitter, 5 Yahoo, 6 MSN. A missing extra or 0 does nothing, and any other value calls
	 * otherAccountLogin(0).
	 */
	private void executAction() {
		final Intent intent = getIntent();
		final int action = intent.getIntExtra("action", 0);

		if (action == 0) return;

		switch (action) {
			case 1:
				otherAccountLogin(VendorUserAccountsMgr.ACCOUNT_FACEBOOK_SDK);
				break;

			case 2:
				iggAccountLogin();
				break;

			case 3:
				otherAccountLogin(VendorUserAccountsMgr.ACCOUNT_GOOGLE);
				break;

			case 4:
				otherAccountLogin(VendorUserAccountsMgr.ACCOUNT_TWITTER);
				break;

			case 5:
				otherAccountLogin(VendorUserAccountsMgr.ACCOUNT_YAHOO);
				break;

			case 6:
				otherAccountLogin(VendorUserAccountsMgr.ACCOUNT_MSN);
				break;

			default:
				otherAccountLogin(0);
				break;
		}
	}

	/**
	 * The vendor manager is destroyed and initialized again for each attempt, and the server
	 * address index is reset, so every try starts from the first server. Listener callbacks are
	 * posted to handler because they update views.
	 */
	private void requestLogin() {
		if (edDEVAddress!=null && !TextUtils.isEmpty(edDEVAddress.getText())){
			PreferencesMgr.getInstance().putString(getApplicationContext(), "devhost_address", edDEVAddress.getText().toString());
			PreferencesMgr.getInstance().putString(getApplicationContext(), "devhost_port", edDEVPort.getText().toString());
			Config.setDevServerAddress(edDEVAddress.getText().toString(), edDEVPort.getText().toString());
		}

		VendorUserAccountsMgr.getInstance().destroy();
		final ServerConfig serverConfig = MyApplication.getInstance().getServerConfig();
		if (serverConfig != null)
			serverConfig.resetServerAddressIndex();

		VendorUserAccountsMgr.getInstance().initialize(this);
		try {
			VendorUserAccountsMgr.getInstance().requestLogin(new VendorUserAccountsMgr.OnLoginListener() {

				@Override
				public void onError(final int errorCode) {
					ActivityWelcome.this.handler.post(new Runnable() {
						@Override
						public void run() {
							String errorMessage;
							// For example, errorCode 42 is not in the map and becomes "Unknown
							// error:42.Please try again later".
							if (!errorMap.containsKey(errorCode)) {
								errorMessage = "Unknown error:" + errorCode + ".Please try again later";
							} else {
								errorMessage = errorMap.get(errorCode);
							}
							error(errorMessage);
						}
					});
				}

				@Override
				public void onError(final String error) {
					ActivityWelcome.this.handler.post(new Runnable() {
						@Override
						public void run() {
							error(error);
						}
					});
				}

				@Override
				public void onConnectToIGGServer() {
					ActivityWelcome.this.handler.post(new Runnable() {
						@Override
						public void run() {
							startLoading();
						}
					});
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onConnectToGameServer() {
					ActivityWelcome.this.handler.post(new Runnable() {
						@Override
						public void run() {
							waitingGameServerResponse();
						}
					});
				}
			});
		} catch (Exception e) {
			// Any exception while starting the request is shown as a low-memory toast.
			toastLowMemory();
		}
	}

	/**
	 * An empty message falls back to the generic error text. The screen returns to the login
	 * panel, and nulling pThread makes ProgressThread exit.
	 */
	private void error(String message) {
		if (TextUtils.isEmpty(message))
			message = getString(R.string.login_err10000);

		try {
			showAlertDialog(R.string.dialog_register_title, message);
		} catch (Exception e) {
		}

		rootView.setVisibility(View.VISIBLE);
		pokerProgressBar.setVisibility(View.GONE);
		pThread = null;
		pokerProgressBar.reset();
	}

	private void toastLowMemory() {
		Toast.makeText(getApplicationContext()
				, getString(R.string.insufficient_memory_tip)
				, Toast.LENGTH_LONG).show();
	}

	/**
	 * The server list is initialized on the pool. Afterwards the fixed value 7200000 and the
	 * current time are stored under "surplus_time" and "time_point".
	 */
	private void checkVersion() {
		addRunnable(new Runnable() {
			@Override
			public void run() {
				Config.initServerList(ActivityWelcome.this);

				PreferencesMgr.getInstance().putLong(ActivityWelcome.this, "surplus_time", 7200000);
				PreferencesMgr.getInstance().putLong(ActivityWelcome.this, "time_point", System.currentTimeMillis());
			}
		});
	}

	private void initMallBanner() {
		addRunnable(new Runnable() {
			@Override
			public void run() {
				Config.initMallBannerInfo(ActivityWelcome.this);
			}
		});
	}

	/**
	 * Skipped entirely when no VIP package name is configured.
	 */
	private void checkGuideVip() {
		if (Configuration.getVipPackageName() == null) return;

		addRunnable(new Runnable() {

			@Override
			public void run() {
				Config.initVipGuide(ActivityWelcome.this);
			}
		});
	}

	private void checkGameNotice() {
		addRunnable(new Runnable() {

			@Override
			public void run() {
				Config.initGameNotice(ActivityWelcome.this);
			}
		});
	}

	/**
	 * Shows a generic error whose OK button closes the activity. Nothing is shown while the screen
	 * is paused.
	 */
	@Override
	public void onError(String error) {
		handler.post(new Runnable() {
			public void run() {
				if (!alive) return;

				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWelcome.this);
				builder.setMessage(getString(R.string.unknown_occurred));
				builder.setTitle(R.string.app_name);
				builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				builder.create().show();
			}
		});
	}

	@Override
	public void onNetError() {
		onNetworkError();
	}

	/**
	 * Posted to the UI thread because onNewVersion's dialog buttons and other callers may call it
	 * from other threads. It reveals the login panel, then tries a stored login and any intent
	 * action, handles first open, and uploads any saved crash log.
	 */
	@Override
	public void onComplete() {
		handler.post(new Runnable() {
			public void run() {
				logoTextView.setVisibility(View.GONE);
				rootView.setVisibility(View.VISIBLE);

				autoLogin();
				executAction();
				handleFirstOpen();

				reportError();
			}
		});
	}

	/**
	 * Returns early when there is no stored log or no report URL. The screen size is written
	 * larger side first: a 1080 by 1920 display gives "1920*1080". Only the HTTP request runs on
	 * the pool.
	 */
	private void reportError() {
		final String errorMsg = UEHandler.getErrorLog(getApplicationContext());
		System.out.println("errorMsg=" + errorMsg);
		if (errorMsg == null) {
			return;
		}

		final HashMap<String, String> params = new HashMap<String, String>();
		params.put(UEHandler.GAME_ID, String.valueOf(Configuration.getGameId()));
		params.put(UEHandler.ERROR_MSG, errorMsg);
		params.put(UEHandler.DEVICE_SYSTEM_VERSION, Build.VERSION.RELEASE + "/" + Build.VERSION.SDK);
		params.put(UEHandler.DEVICE_TYPE, Build.MODEL);
		params.put(UEHandler.GAME_VERSION, UEHandler.getAppVersionName(this));
		params.put(UEHandler.DEVICE_IP_ADDRESS, DeviceUtil.getLocalIpAddress());
		params.put(UEHandler.DEVICE_CONNECTION_INFO, DeviceUtil.getConnectionInfo(this));

		final Display display = getWindowManager().getDefaultDisplay();
		final String screen_w_h = Math.max(display.getWidth(), display.getHeight())
				+ "*" + Math.min(display.getWidth(), display.getHeight());
		params.put(UEHandler.SCREEN_W_H, screen_w_h);
		params.put(UEHandler.EXCEPTION_TYPE, UEHandler.getExceptioinType(errorMsg));
		params.put(UEHandler.EXCEPTION_LOCATION, UEHandler.getExceptionLocation(errorMsg));

		final String url = UEHandler.getReportUrl(params);
		if (url == null)
			return;

		addRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					NetTool.executeHttpGet1(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows the maintenance page over the screen. onConnectionFailed reuses this path.
	 */
	@Override
	public void onServerMaintain() {
		handler.post(new Runnable() {
			public void run() {
				showMaintain.setVisibility(View.VISIBLE);
				showMaintain.loadUrl(Config.getServerMaintainUrl());
			}
		});
	}

	/**
	 * The dialog is built once and then reused. Retry opens system settings, and wifiBroad later
	 * dismisses the dialog when a network becomes active. Cancel closes the activity.
	 */
	public void onNetworkError() {
		handler.post(new Runnable() {
			public void run() {
				if (!alive) return;

				if (networkErrorDialog == null) {
					Resources resources = getResources();
					String message = resources.getString(R.string.dialog_connection_failed_tip);
					String ok = resources.getString(R.string.button_retry);
					String cancel = resources.getString(R.string.button_cancel);

					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWelcome.this);
					builder.setMessage(message);
					builder.setTitle(R.string.app_name);
					builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							openNetworkSetting();
							return;
						}
					});
					builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

					networkErrorDialog = builder.create();
				}

				networkErrorDialog.show();
			}
		});
	}

	private void openNetworkSetting() {
		startActivity(new Intent(Settings.ACTION_SETTINGS));
	}

	/**
	 * A version the user chose to ignore goes straight to onComplete, even while paused. Otherwise
	 * the dialog offers update, which opens the URL or the store page and closes the app; no
	 * thanks, which stores the ignored version; and not now. Dismissing it also continues.
	 */
	@Override
	public void onNewVersion(final int newVersion, final String message, final String url) {
		handler.post(new Runnable() {
			public void run() {
				int ignoreVersion = PreferencesMgr.getInstance().getInt(getApplicationContext(), PreferencesMgr.IGNORE_VERSION);
				if (newVersion == ignoreVersion) {
					onComplete();
					return;
				}

				if (!alive) {
					return;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWelcome.this);
				builder.setMessage(Html.fromHtml(message));
				builder.setTitle(R.string.app_name);
				builder.setPositiveButton(getString(R.string.button_update_now), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Uri uri = Uri.parse(url);
						Intent gotoAppDownloadPage = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(gotoAppDownloadPage);
						} catch (Exception e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", getPackageName()))));
						}

						finish();
					}
				});
				builder.setNeutralButton(getString(R.string.button_no_thanks), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PreferencesMgr.getInstance().putInt(getApplicationContext(), PreferencesMgr.IGNORE_VERSION, newVersion);

						onComplete();
					}
				});
				builder.setNegativeButton(getString(R.string.button_not_now), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onComplete();
					}
				});

				Dialog dialog = builder.create();
				dialog.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						onComplete();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Only the update button is offered. Cancelling the dialog closes the activity, so the app
	 * cannot be used without updating.
	 */
	@Override
	public void onForceUpdate(final String message, final String url) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (!alive) return;

				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWelcome.this);
				builder.setMessage(Html.fromHtml(message));
				builder.setTitle(R.string.app_name);
				builder.setPositiveButton(getString(R.string.button_update_now), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Uri uri = Uri.parse(url);
						Intent gotoAppDownloadPage = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(gotoAppDownloadPage);
						} catch (Exception e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", getPackageName()))));
						}

						finish();
					}
				});

				Dialog dialog = builder.create();
				dialog.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public void onConnectionFailed() {
		onServerMaintain();
	}

	/**
	 * Ticks about every 50 ms and raises progress toward 1000. After onLoginFinish sets ending and
	 * progress reaches 1000, it stops the poker animation, waits 2 s and posts loginFinish.
	 */
	private class ProgressThread extends Thread {
		int progress = 0;

		public void run() {
			while (true) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Checked outside the lock, so the thread finishes even if pThread was changed
				// after it reached 1000.
				if (ending && progress >= 1000) {
					pokerProgressBar.stopCreatePokers();

					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					handler.post(new Runnable() {
						public void run() {
							loginFinish();
						}
					});

					return;
				}

				// Locks the activity while comparing with pThread, so a thread replaced or cleared
				// by the UI stops. With ending, each tick adds 15 and caps at 1000: from 500 it
				// needs 34 ticks. While waiting for the game server, it adds 15 below 400 (27
				// ticks from 0) and then 1. In all other cases it adds 1.
				synchronized (ActivityWelcome.this) {
					if (pThread == this) {
						if (ending) {
							progress += 15;

							if (progress >= 1000)
								progress = 1000;
						} else if (waitingEnding) {
							if (progress < 400.0f)
								progress += 15;
							else
								progress++;
						} else
							progress++;

						pokerProgressBar.setProgress(progress);
					} else
						return;
				}
			}
		}
	}

	/**
	 * Set by onLoginFinish and waitingGameServerResponse, and read by ProgressThread to choose its
	 * speed.
	 */
	private boolean ending = false;
	private boolean waitingEnding = false;

	/**
	 * Hides the login panel and starts a new animator. Any older thread exits on its next tick
	 * because pThread no longer refers to it.
	 */
	private void startLoading() {
		pokerProgressBar.setVisibility(View.VISIBLE);
		rootView.setVisibility(View.GONE);

		pThread = new ProgressThread();
		pThread.start();
	}

	private void waitingGameServerResponse() {
		waitingEnding = true;
	}

	private boolean roomInfo = false;

	/**
	 * Marks the login and forwards any room flag. "last_activity" is passed on once and then
	 * removed from this intent, so a later login does not reuse it.
	 */
	private void loginFinish() {
		MyApplication.getInstance().setLogin(true);

		Intent homeIntent = new Intent(this, ActivityHome.class);
		if (roomInfo) homeIntent.putExtra("game_room", 0);

		String lastActivity = getIntent().getStringExtra("last_activity");
		if (!TextUtils.isEmpty(lastActivity)) {
			homeIntent.putExtra("last_activity", lastActivity);
			getIntent().removeExtra("last_activity");
		}
		startActivity(homeIntent);

		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Clears the stored auto-login so the next start does not log in again at once. It then
	 * returns the screen to the login panel and detaches the animator.
	 */
	@Override
	public void onForceOut() {
		super.onForceOut();

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.AUTO_LOGIN, false);
				PreferencesMgr.getInstance().putInt(getApplicationContext(), PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE, 0);
				rootView.setVisibility(View.VISIBLE);
				pokerProgressBar.setVisibility(View.GONE);
				pThread = null;
				pokerProgressBar.reset();
			}
		});
	}

	/**
	 * Makes ProgressThread race to 1000 and then hand off to loginFinish.
	 */
	@Override
	public void onLoginFinish() {
		ending = true;
	}

	@Override
	public void onLoginFailed() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showAlertDialog(getString(R.string.login_faile_tip));
			}
		});
	}

	public void onMaintananceClick(View v) {
		finish();
	}

	/**
	 * The keyboard's Done action on the password field sends the same login as the button.
	 */
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			onLoginClicked(textView);

			return true;
		}

		return false;
	}

	/**
	 * Saves the account type for autoLogin. Credentials are stored only for the account type that
	 * uses them, and only when both are non-null.
	 */
	@Override
	public void onGameServerLoginSuccess(int accountType, String userName, String passwd) {
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.AUTO_LOGIN, true);
		PreferencesMgr.getInstance().putInt(getApplicationContext(), PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE, accountType);

		if (accountType == VendorUserAccountsMgr.ACCOUNT_IGG) {
			if ((userName != null) && (passwd != null)) {
				PreferencesMgr.getInstance().putString(getApplicationContext(), PreferencesMgr.IGG_ACCOUNT_USER_NAME, userName);
				PreferencesMgr.getInstance().putString(getApplicationContext(), PreferencesMgr.IGG_ACCOUNT_PASSWORD, passwd);
			}
		}
	}

	/**
	 * Both room callbacks set the flag that loginFinish turns into a "game_room" extra.
	 */
	@Override
	protected boolean onRoomInfo() {
		roomInfo = true;
		return true;
	}

	@Override
	public void onInitRoom() {
		roomInfo = true;
	}

	@Override
	public void onMallBannerActive(MallBannerInfo bannerInfo) {
		MyApplication.getInstance().setBannerInfo(bannerInfo);
	}

	@Override
	public void onMallBannerTimeOver() {
		MyApplication.getInstance().setBannerInfo(null);
	}

	/**
	 * Keeps each clear icon visible only while its field has focus and text.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.welcome_user_name:
				if (TextUtils.isEmpty(userNameTxt.getText()) || !hasFocus)
					clearUsernameView.setVisibility(View.INVISIBLE);
				else
					clearUsernameView.setVisibility(View.VISIBLE);
				break;
			case R.id.welcome_password:
				if (TextUtils.isEmpty(passwordTxt.getText()) || !hasFocus)
					clearPasswordView.setVisibility(View.INVISIBLE);
				else
					clearPasswordView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Clearing a field fires the text watcher, which hides the icon again.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.welcome_username_clear:
				userNameTxt.setText("");
				break;
			case R.id.welcome_password_clear:
				passwordTxt.setText("");
				break;
			default:
				break;
		}
	}

	/**
	 * 首次打开,若为台服版本,则送游客账号
	 */
	private void handleFirstOpen() {
		// The marker is written before the guest login starts, so this runs only once per install
		// even if that login fails.
		if (isFirstOpen()) {
			PreferencesMgr.getInstance().putString(getApplicationContext(), FIRST_OPEN_SIGN, "opened");
			if ("_tw".equals(Configuration.getKey())) {
				onGuestClicked();
			}
		}
	}

	private boolean isFirstOpen() {
		String firstOpen = PreferencesMgr.getInstance().getString(getApplicationContext(), FIRST_OPEN_SIGN);
		if (TextUtils.isEmpty(firstOpen)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean handleShowWeekTournamentResultDialog() {
		return false;
	}

	@Override
	protected boolean needShowWeekTournamentInvite() {
		return false;	//The login page does not show the weekly championship invitation bubble
	}

	@Override
	public void onForceOutConfirmClicked() {

	}

	@Override
	public void onGameNoticeError(String message) {

	}

	@Override
	public void onReceiveLoginDay(int days) {

	}

	@Override
	public void onVipGuide(GuideVipInfo vipInfo) {
		PreferencesMgr.getInstance().putGuideVipInfo(getApplicationContext(), vipInfo);
	}

	@Override
	public void onVipGuideError() {
		PreferencesMgr.getInstance().clearGuideVipInfo(getApplicationContext());
	}

	/**
	 * An empty notice clears the stored one. When a notice is stored, its fold and index counters
	 * carry over only if both the text and the MM/dd/yyyy day stamp match; otherwise they reset.
	 * With nothing stored, nothing is saved.
	 */
	@Override
	public void onGameNotice(String notice) {
		if (TextUtils.isEmpty(notice)) {
			PreferencesMgr.getInstance().clearGameNoticeInfo(this);
			return;
		}

		String timeStamp = new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis()));
		GameNoticeInfo newNoticeInfo = new GameNoticeInfo();
		newNoticeInfo.timeStamp = timeStamp;
		newNoticeInfo.notice = notice;

		GameNoticeInfo currentNoticeInfo = PreferencesMgr.getInstance().getGameNoticeInfo(this);
		if (currentNoticeInfo != null) {
			if (currentNoticeInfo.notice.equals(notice) && timeStamp.equals(currentNoticeInfo.timeStamp)) {
				newNoticeInfo.foldTimes = currentNoticeInfo.foldTimes;
				newNoticeInfo.currentIndex = currentNoticeInfo.currentIndex;
			} else {
				newNoticeInfo.foldTimes = 0;
				newNoticeInfo.currentIndex = 0;
			}
		} else {
			return;
		}

		PreferencesMgr.getInstance().putGameNoticeInfo(this, newNoticeInfo);
	}

	/**
	 * Does nothing when HandlerLogin already has a country. With an IMSI, its first three digits
	 * (the mobile country code) are looked up. Without one, the locale's country is accepted only
	 * if the file lists it. An OutOfMemoryError falls back to the raw locale code, and any other
	 * exception leaves the country unset.
	 */
	private void initLocalCountry() {
		String countryArea = HandlerLogin.getInstance().getCountry();
		if (countryArea != null && countryArea.length() > 0)
			return;

		try {
			TelephonyManager teleMngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String imsi = teleMngr.getSubscriberId();
			if (imsi == null || imsi.length() == 0) {
				countryArea = findCountryFromAssets(Locale.getDefault().getCountry(), false);
			} else {
				countryArea = findCountryFromAssets(imsi.substring(0, 3));
			}
			HandlerLogin.getInstance().setCountryInfo(countryArea);
		} catch (OutOfMemoryError e) {
			String countryCode = Locale.getDefault().getCountry();
			HandlerLogin.getInstance().setCountryInfo(countryCode);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Looks up a three-digit code to get its country, using the first column as the key.
	 */
	private String findCountryFromAssets(final String countryId) {
		return findCountryFromAssets(countryId, true);
	}

	/**
	 * Each line splits on a single space. In code mode a match on column 0 returns column 1;
	 * otherwise a match on column 1 returns the key itself. No match or any error gives "", and a
	 * line without a space throws an index error that the RuntimeException catch turns into "".
	 */
	private String findCountryFromAssets(String keyName, boolean isCountryCode) {
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources()
					.getAssets().open("country_code.txt"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = null;
			while ((line = bufReader.readLine()) != null) {
				String[] countryInfo = line.split(" ");
				if (isCountryCode) {
					if (keyName.equals(countryInfo[0])) {
						return countryInfo[1];
					}
				} else if (keyName.equals(countryInfo[1])) {
					return keyName;
				}
			}
			bufReader.close();
			inputReader.close();
			return "";
		} catch (RuntimeException e) {
		} catch (FileNotFoundException f) {
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return "";
	}

	/**
	 * Opens a mail chooser with the support address and subject under request code 128. A toast
	 * shows when no app can send mail.
	 */
	private void onLiveSupportClicked(String subject) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.live_support_email)});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.setType("message/rfc822");
		try {
			startActivityForResult(Intent.createChooser(emailIntent, getString(R.string.friend_invite_send_via)), 128);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} catch (Exception exception) {
			Toast.makeText(this, getString(R.string.friend_invite_app_uninstall, "Email"), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The chosen subject from the string array becomes the email subject.
	 */
	public void onLiveSupportClicked() {
		final String[] subjectList = getResources().getStringArray(R.array.live_support_subject);
		new AlertDialog.Builder(this).setTitle(R.string.live_support_dialog_subject)
				.setItems(subjectList, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onLiveSupportClicked(subjectList[which]);
					}
				})
				.show();
	}

	/**
	 * GCMRegistrar.checkDevice throws UnsupportedOperationException on devices without the
	 * service, and that skips registration. An empty ID starts registration. An ID unknown to the
	 * game server is sent in the background, and if sending fails the device is unregistered.
	 */
	private void initGCM() {
		try {
			GCMRegistrar.checkDevice(this);
			final String regId = GCMRegistrar.getRegistrationId(this);
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				if (!GCMRegistrar.isRegisteredOnServer(this)) {
					final Context context = this;
					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							boolean registered = ServerUtilities.register(context, regId);
							if (!registered) {
								GCMRegistrar.unregister(context);
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);
				}
			}
		} catch (UnsupportedOperationException e) {
		}
	}

	/**
	 * Returns false when the shared instances fail to load, in which case a dialog is shown.
	 * Memory errors and other exceptions finish the activity.
	 */
	private boolean initResource() {
		try {
			if(!InstancesMgr.getInstance().InitializeInstances(this)){
				showAlertDialog(getString(R.string.init_faile_tip));
				return false;
			}
		} catch (OutOfMemoryError e) {
			toastLowMemory();
			finish();
			return false;
		} catch (Exception e) {
			finish();
			return false;
		}

		return true;
	}

	/**
	 * Adds the home-screen shortcut only when none exists, and ignores failures.
	 */
	private void createShortCut() {
		if (!ShortcutUtil.hasShortcut(this)) {
			try {
				ShortcutUtil.addShortcut(this);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reports whether the named package is installed on the device.
	 */
	private boolean checkInstallOld() {
		return DeviceUtil.isAppInstalled(getApplicationContext(), "com.syvitia.pokerdeluxeru");
	}

	/**
	 * Whether the user confirms the uninstall or cancels, checkVersion runs afterwards.
	 */
	private void showUninstallTW() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Чтобы беспрепятственно наслаждаться игровым процессом, не хотели бы Вы удалить старую версию?");
		builder.setTitle(R.string.dialog_disconnect_title);
		builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("package:com.syvitia.pokerdeluxeru");
				Intent intent = new Intent(Intent.ACTION_DELETE);
				intent.setData(uri);
				startActivity(intent);

				checkVersion();
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				checkVersion();
			}
		});
		builder.create().show();
	}

	/**
	 * The server config is loaded on the pool. Config reports back through this activity's
	 * callbacks, such as onConfig.
	 */
	private void initServerConfig() {
		addRunnable(new Runnable() {

			@Override
			public void run() {
				Config.initServerConfig(ActivityWelcome.this);
			}
		});
	}

	@SuppressWarnings("unused")
	private void setErrorTip(final TextView tv, final String strMessage) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				tv.append(strMessage);
			}
		});
	}

	/**
	 * The version check begins only after the server config has arrived.
	 */
	@Override
	public void onConfig() {
		checkVersion();
	}

	/**
	 * Work is silently dropped when the pool is missing or shut down. Callers must not rely on
	 * their callback firing after onDestroy.
	 */
	private void addRunnable(Runnable runnable) {
		if (fixedThreadPool != null && !fixedThreadPool.isShutdown()) {
			fixedThreadPool.execute(runnable);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Called from a pool thread with the advertising ID, or null when it could not be read.
	 */
	interface GIDCallback {
		public void onCallBack(String gid);
	}
}
