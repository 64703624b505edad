/*
 * Runs the main lobby screen. On creation it holds back setup until both terms-of-service flags
 * are set, either from stored preferences or when the user agrees in the dialog. Setup (inintRoom)
 * then wires the views, a main-thread Handler and a Timer, starts background fetches (new-event
 * count, lobby notice, mall banner, recommendations) and registers push messaging. Worker threads
 * send results back either as Handler messages, whose codes are the int constants near the top, or
 * through runOnUiThread. The handler field exists only between setupControls and onDestroy, so
 * every worker checks it for null before posting. onResume refreshes the player panels, the
 * banner, pending recommendation rewards and the week-tournament listener, and onPause removes
 * that listener again.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.vending.billing.BillingManager;
import com.android.vending.billing.model.PurchaseInfo;
import com.android.vending.billing.receiver.BillingPurchasesReceiver;
import com.google.android.gcm.GCMRegistrar;
import com.syvitia.invitegame.ClientInfo;
import com.syvitia.invitegame.OnBzbRecommendListener;
import com.syvitia.invitegame.OnIggRecommendListener;
import com.syvitia.invitegame.RecommendInfoBzb;
import com.syvitia.invitegame.RecommendManager;
import com.syvitia.pokerdeluxe.BzbRecommend;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.Constant;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.DialogRecommend;
import com.syvitia.pokerdeluxe.DialogTermsOfService;
import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.ServerBzbRecommendInfo;
import com.syvitia.pokerdeluxe.ServerConfig;
import com.syvitia.pokerdeluxe.ServerUtilities;
import com.syvitia.pokerdeluxe.UserInfoActivity;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.advertisement.GuideVipInfo;
import com.syvitia.pokerdeluxe.modules.advertisement.MallBannerInfo;
import com.syvitia.pokerdeluxe.modules.download.ActivityDownloadHelp;
import com.syvitia.pokerdeluxe.modules.download.DialogDownloadFinish;
import com.syvitia.pokerdeluxe.modules.download.DownloadService;
import com.syvitia.pokerdeluxe.modules.event.ActivityEvent;
import com.syvitia.pokerdeluxe.modules.friend.RequestChipsMgr;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.gift_shop.DialogGiftShop;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.login_event.DialogLoginEvent;
import com.syvitia.pokerdeluxe.modules.main_menu.login_event.LoginEventMgr;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.message_center.ActivityMessageCenter;
import com.syvitia.pokerdeluxe.modules.message_center.SystemInfoMgr;
import com.syvitia.pokerdeluxe.modules.mvp_store.ActivityMvpStore;
import com.syvitia.pokerdeluxe.modules.mvp_store.DialogUnVip;
import com.syvitia.pokerdeluxe.modules.room_list.ActivityNewNormalRoomBuyIn;
import com.syvitia.pokerdeluxe.modules.room_list.ActivityRoomListTournament;
import com.syvitia.pokerdeluxe.modules.room_list.ActivityRoomListVip;
import com.syvitia.pokerdeluxe.modules.settings.ActivityGuestBindIgg;
import com.syvitia.pokerdeluxe.modules.settings.ActivityGuestBindThird;
import com.syvitia.pokerdeluxe.modules.settings.ActivitySettings;
import com.syvitia.pokerdeluxe.modules.settings.ActivityTermsOfService;
import com.syvitia.pokerdeluxe.modules.settings.DialogLogoutGuest;
import com.syvitia.pokerdeluxe.modules.settings.DialogUpgradeFail;
import com.syvitia.pokerdeluxe.modules.settings.DialogUpgradeSuccess;
import com.syvitia.pokerdeluxe.modules.slot.DialogRewardTable;
import com.syvitia.pokerdeluxe.modules.slot.DialogSlot;
import com.syvitia.pokerdeluxe.modules.task.ActivityTasks;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.WeekTournamentInviteMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.HallOfFameActivity;
import com.syvitia.pokerdeluxe.modules.week_winner.HallOfFameViewHolder;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinActivity;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MsgCastEnterWeekRoom;
import com.syvitia.pokerdeluxe.msg.MsgNoticePurchase;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRespBzbPushReward;
import com.syvitia.pokerdeluxe.msg.MsgRespTimesHallOfFame;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRank;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRoomInfo;
import com.syvitia.pokerdeluxe.msg.NetTimesFameInfo;
import com.syvitia.pokerdeluxe.msg.WeekWinnerUserRingLevelInfo;
import com.syvitia.pokerdeluxe.offer.ApplovinOffer;
import com.syvitia.pokerdeluxe.offer.ForceOffer;
import com.syvitia.pokerdeluxe.offer.IOffer;
import com.syvitia.pokerdeluxe.offer.Offer;
import com.syvitia.pokerdeluxe.offer.OfferMgr;
import com.syvitia.pokerdeluxe.util.Caches;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.BzbRecommendView;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldTextView;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityHome extends UserInfoActivity implements HandlerHome.OnPlayerInfoChangedLisener, HandlerHome.OnHomeListener,
		DialogRate.DialogRateListener, DialogExitGame.DialogExitGameListener, DialogLogoutGuest.DialogLogoutGuestListener, DialogGuestUpgrad.DialogGuestUpgradeListener, DialogUpgradeSuccess.DialogGuestUpgradeSuccessListener, DialogLobbyNotice.DialogLobbyNoticeListener, DialogUnVip.OnBecomeVipListener, HandlerWeekTournament.OnWeekTournamentListener,
		WeekTournamentInviteMgr.WeekTournamentRoomInfoListener {
	/**
	 * Intent extra; when present, handleDisconnectComeBack opens the game room and then removes
	 * the extra so it fires once per intent.
	 */
	public static final String KEY_GAME_ROOM = "game_room";
	/**
	 * The VIP guide needs a role level strictly above this, so a level-5 player never sees it.
	 */
	private final int VIP_GUIDE_LIMIT_LEVEL = 5;
	private TextView mTxtNewEmail = null;// new mail in new
	private TextView mTxtNewEvent = null;// new event in new
	/**
	 * Message codes for the handler built in setupControls; each must stay distinct from the
	 * others in its switch.
	 */
	private final int SHOW_GUIDE_VIP = 6;// show guide VIP
	private final int HIDE_GUIDE_VIP = 7;// hide guide Vip
	private final int EVENT_COUNT = 8;
	private final int RESPONSE_OFFER = 9;
	private final int RESPONSE_FORCE_OFFER = 10;
	private final int LOBBY_NOTICE = 11;
	/**
	 * Set by showLoginGift on a first login and cleared again in onStart of the same launch, so
	 * its branch runs only once.
	 */
	private boolean isFirstTimeLogin = false;// login in first

	private HorizontalProgressBar progressBarDownload;// download progress bar
	private HelveticaBoldTextView tvProgressTitle;// tips for stop after paused
	private HelveticaBoldTextView tvProgressTitle2;// tips for stop after paused

	private ImageView mMallBannerView;// getchips dialog banner
	private TextView tvSurplusTime;// getchips dialog banner count down
	/**
	 * Null until setupControls runs and set back to null in onDestroy; background threads check it
	 * before posting so they do not post after destruction.
	 */
	private Handler handler = null;// deal Vip Guide, Event, Offer, Lobby Notice,
									// download process
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Day key written under EVENT_TIMESTAMP; controlEvent compares today's formatted date with it
	 * to decide whether to ask the server for new events again.
	 */
	private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd");
	private MallBannerInfo adInfo;// getchips dialog banner info
	private GuideVipInfo guideVipInfo;// imf of VIP guide
	private ViewStub guestSetting;// guest upgrade view stub
	private View hallOfFameView;// all hall of fame View
	private ViewStub hallOfFame;// hall of fame View
	private DecimalFormat nf = new DecimalFormat("00");
	/**
	 * True from onResume until onStop; onReceiveLoginGift ignores gifts while the screen is not
	 * visible.
	 */
	private boolean alive = false;// activity alive
	/**
	 * Bonus shown in the first-login dialog and inserted, via StringUtil.getValueWithComma, into
	 * the guest-bind success text.
	 */
	private final long DEFAULT_FIRST_LOGIN_BONUS = 30000L;// default first login
															// bonus
	private Map<Integer,HallOfFameViewHolder> firstRoomIdHolderViewMap = new HashMap<Integer, HallOfFameViewHolder>();

	private View guideVip;// view for guide VIP
	private DownloadService mBoundService;// download
	private ImageView recommendPD2View;// Install PD2
	private DialogUnVip dialogUnVip;// dialog if not VIP
	private ImageView weekTournamentRoom;// week tournament witing
	private TextView weekTournamentRoomNumber;// number of week tournament

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home);
		MyApplication.getInstance().setDensity(this);
		HandlerHome.getInstance().addOnPlayerInfoChangedListener(this);
		HandlerHome.getInstance().addOnReceiveLoginGiftListener(this);
		// Both flags must be true to skip the dialog; otherwise all setup waits for the dialog
		// callback, so no controls exist until the user answers.
		boolean terms = PreferencesMgr.getInstance().getBoolean(this.getApplicationContext(), PreferencesMgr.SHOWED_TERMS_OF_SERVICE);
		boolean termsSec = PreferencesMgr.getInstance().getBoolean(getApplicationContext(), PreferencesMgr.SHOWED_TERMS_OF_SERVICE_SECOND);
		if (terms && termsSec) {
			inintRoom(savedInstanceState);
		} else {
			final DialogTermsOfService dialog = new DialogTermsOfService(this);
			dialog.setTermsOfServiceListener(new DialogTermsOfService.TermsOfServiceListener() {
				@Override
				public void onAngreeButtonClicked() {
					PreferencesMgr.getInstance().putBoolean(ActivityHome.this.getApplicationContext(), PreferencesMgr.SHOWED_TERMS_OF_SERVICE, true);
					PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.SHOWED_TERMS_OF_SERVICE_SECOND, true);
					inintRoom(savedInstanceState);
				}

				@Override
				public void onCloseButtonClicked() {
					// Setup runs even on close, so the fields that closeGame's exit path and later
					// callbacks use are initialised before the activity finishes.
					inintRoom(savedInstanceState);
					closeGame();
				}

				@Override
				public void onTermsOfServiceLinkClicked() {
					termsOfServiceLinkClicked();
				}
			});
			dialog.show();
		}
		// Runs whether or not the terms were accepted; asks the billing layer to confirm earlier
		// "inapp" purchases, and the result callbacks take no action here.
		new BillingManager(this, new BillingPurchasesReceiver() {

			@Override
			public void onPurchasesFailure(int errorCode, String errorMsg) {
			}

			@Override
			public void onPurchasesCancel() {
			}

			@Override
			public void onPurchasesUpdated(PurchaseInfo info) {
			}

		}).confirmHistoryPurchase("inapp");

	}

	private void termsOfServiceLinkClicked() {
		Intent intent = new Intent(this, ActivityTermsOfService.class);
		startNewActivity(intent);
	}

	/**
	 * init Home Activity
	 * @param savedInstanceState
	 */
	private void inintRoom(Bundle savedInstanceState) {
		// setupControls assigns guideVip, guideVipInfo, mTimer, mTimerTask and handler, which
		// controlVipGuide and the fetch threads use, so it must run first; an exception inside it
		// is dropped here.
		try {
			setupControls();
		} catch (Exception e) {
		}
		controlVipGuide();
		controlEvent();
		controlGcm();
		// A saved state exists only when the activity is recreated, so the user panel, slot popup,
		// rate dialog and login gift run only on a fresh start, not after rotation or process
		// restore.
		if (savedInstanceState == null) {
			addUserInfoPanel(true);
			popupSoltWnd();
			showRateDialog();
			showLoginGift();
		}
		// A failure in the recommendation setup, such as a stored id that is not a byte, is
		// printed and does not stop the login event and friend-status steps below.
		try {
			initBzbRecommend();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initLoginEvent();
		VendorUserAccountsMgr.getInstance().fetchUserPortaritOneByOne();
		HandlerUserAccount.getInstance().requestFriendStatus();
	}

	/**
	 * Skipped on a first login. Otherwise it fills the recommendation client info with device ids,
	 * the game id and the player id before the background part runs.
	 */
	private void initIggRecommendApp() {
		if (HandlerHome.getInstance().isFirstTimeLogin()) {
			return;
		}
		RecommendManager.getInstance().init(this);
		ClientInfo clientInfo = new ClientInfo();
		// Failures while reading the device id or ANDROID_ID are only printed, so clientInfo is
		// still sent, possibly without those ids.
		try {
			clientInfo.setImei(PreferencesMgr.getInstance().getDeivceId(getApplicationContext()));
			clientInfo.setAndroidId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		clientInfo.setGameId("" + Configuration.getGameId());
		clientInfo.setIggId(RoleMainPlayer.getInstance().getIggidPromise(this));
		RecommendManager.getInstance().setInfo(clientInfo);

		new Thread(new Runnable() {

			@Override
			public void run() {
				OnIggRecommendListener listener = new OnIggRecommendListener() {
					@Override
					public void onRecommendAppExist(String packageName) {
					}

					@Override
					public void onPrepare(String url, String pkg) {
					}

					@Override
					public void onImageDownloaded(Bitmap bitmap, String url) {
						// The dialog has to be built on the UI thread, so this callback hands the
						// bitmap over through runOnUiThread; exceptions and OutOfMemoryError from
						// show are swallowed.
						if (bitmap != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (bitmap == null) {
										return;
									}
									DialogRecommend dialog = new DialogRecommend(ActivityHome.this);
									dialog.setDownloadStr(R.string.button_download);
									dialog.setListener(new DialogRecommend.OnRecommendActionListener() {

										@Override
										public void onRecommend() {
											onRecommondappClicked(null);
										}

										@Override
										public void onClose() {
											RecommendManager.getInstance().onClose();
										}
									});
									dialog.setImage(bitmap);
									try {
										dialog.show();
									} catch (Exception e) {
									} catch (OutOfMemoryError e) {
									}
								}
							});
						}
					}

					@Override
					public void onImageDownloadFail(String url, String title, String content) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Action 6 is the code that onLobbyNoticeClicked maps to opening
								// the recommended app, so the text-only fallback keeps the same
								// click target as the image dialog.
								DialogLobbyNotice dialog = new DialogLobbyNotice(ActivityHome.this, 6,
										RoleMainPlayer.getInstance().isMVP());
								dialog.setListener(ActivityHome.this);
								dialog.setValue(title, content);
								try {
									dialog.show();
								} catch (Exception e) {
								}
							}
						});
					}

					@Override
					public void onError(String errmsg) {
					}
				};

				ImageView mallBannerView = (ImageView) findViewById(R.id.home_quick_play);
				int imgWidth = mallBannerView.getDrawable().getIntrinsicWidth();
				int imgHeight = mallBannerView.getDrawable().getIntrinsicHeight();
			}
		}).start();
	}

	@Override
	protected void closeGame() {
		onExitGameClicked();
	}

	@Override
	protected void onStart() {
		// Runs after onCreate in the same launch, so a flag set by showLoginGift is reset here
		// before the next start.
		if (isFirstTimeLogin) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("DEVICE_ID", PreferencesMgr.getInstance().getDeivceId(this));
			isFirstTimeLogin = false;
		}
		super.onStart();
	}

	/**
	 * init GCM
	 */
	private void controlGcm() {
		// An empty registration id means the device is not registered yet, and then nothing is
		// sent.
		String regId = GCMRegistrar.getRegistrationId(this);
		if (!TextUtils.isEmpty(regId)) {
			boolean registed = PreferencesMgr.getInstance().getString(this, PreferencesMgr.GCM_REGISTER_ID).equals(regId);
			boolean containIggId = PreferencesMgr.getInstance().containIggId(this);
			// Re-registers on the server when the stored id differs from the current one or the
			// player id has not been stored yet. The new id is saved before the network call, and
			// putIggId runs only on success, so a failed call is retried on the next launch
			// through the containIggId check.
			if (!registed || !containIggId) {
				if (!registed) {
					PreferencesMgr.getInstance().putString(this, PreferencesMgr.GCM_REGISTER_ID, regId);
				}
				new AsyncTask<String, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(String... params) {
						return ServerUtilities.register(ActivityHome.this.getApplicationContext(), params[0]);
					}

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						if (result) {
							PreferencesMgr.getInstance().putIggId(ActivityHome.this.getApplicationContext());
						}
					};

				}.execute(regId);
			}
		}
	}

	/**
	 * init Guide VIP
	 */
	private void controlVipGuide() {
		// Without a configured VIP package name the guide is left alone.
		String packageName = Configuration.getVipPackageName();
		if (packageName == null) {
			return;
		}
		boolean vipInstalled = DeviceUtil.isAppInstalled(this, packageName);
		boolean vipOpen = RoleMainPlayer.getInstance().isMVP();
		int rolelevel = RoleMainPlayer.getInstance().getLevel();
		// The guide is scheduled only when the VIP app is not installed, the level is above the
		// limit and isMVP is true; in every other case the guide view is hidden.
		if ((!vipInstalled && rolelevel > VIP_GUIDE_LIMIT_LEVEL) && vipOpen) {
			// Timer.schedule rejects a period of zero or less, hence the check. Delays are in
			// milliseconds: with delayShow 2000 and continueShow 10000 the first timer run at 2 s
			// shows the guide and the second at 12 s removes it.
			if (guideVipInfo.getContinueShow() > 0) {
				bindServiceStart();
				mTimer.schedule(mTimerTask,
						guideVipInfo.getDelayShow(),
						guideVipInfo.getContinueShow());
			}
		} else {
			guideVip.setVisibility(View.GONE);
		}
	}

	/**
	 * init Event 查看当前日期，是否查看过。没查看过，查询是否有新的Event
	 */
	private void controlEvent() {
		// A missing stored date, or a date other than today, triggers a fetch; onWebEventClicked
		// stores today's date, so after the user opens events there is no further fetch that day.
		String eventDate = PreferencesMgr.getInstance().getString(this.getApplicationContext(), PreferencesMgr.EVENT_TIMESTAMP, null);
		long time = System.currentTimeMillis();
		// first to get event info from server or another day
		if (TextUtils.isEmpty(eventDate) || !dateFormat2.format(new Date(time)).equals(eventDate)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result = String.format(NetTool.getHtml(Config.getNewEventUrl(), "UTF-8", 3)).trim();
						// "0" means no new events; any other reply is posted, and the EVENT_COUNT
						// case drops replies that are not integers.
						if (!"0".equals(result) && handler != null) {
							handler.obtainMessage(EVENT_COUNT, result).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Does nothing unless offers are configured. A worker thread reads the player's purchase count
	 * and registration days and passes them, along with both offer JSON strings from the server
	 * config, to the handler.
	 */
	private void controlOffer() {
		if (Configuration.hasOffer()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String _url = Config.getBuyChipsCount(RoleMainPlayer.getInstance().getIggId());
						String buyCount = NetTool.getHtml(_url, "UTF-8", 3).trim();
						int buyCount2 = 0;
						if (!TextUtils.isEmpty(buyCount)) {
							// A reply that is not numeric throws NumberFormatException, which the
							// catch below prints, so no offer message is sent.
							buyCount2 = Integer.parseInt(buyCount);
						}
						_url = Config.getRegisterDays(RoleMainPlayer.getInstance().getIggId());
						String day = NetTool.getHtml(_url, "UTF-8", 3);
						int day2 = 0;
						if (day != null) {
							day2 = Integer.valueOf(day.trim());
						}
						// A reply of -1 days is treated as 3 days.
						if (day2 == -1) {
							day2 = 3;
						}
						ServerConfig config = MyApplication.getInstance().getServerConfig();
						if (config == null) {
							return;
						}
						String offerJson = config.getDownloadOffer();
						String forceOfferJson = config.getFullScreenOffer();
						if (handler != null) {
							if (!TextUtils.isEmpty(offerJson)) {
								// arg1 carries the registration days and arg2 the purchase count;
								// the RESPONSE_OFFER case passes them to initOffer in that order.
								handler.obtainMessage(RESPONSE_OFFER, day2, buyCount2, offerJson)
										.sendToTarget();
							}
							if (!TextUtils.isEmpty(forceOfferJson)) {
								handler.obtainMessage(RESPONSE_FORCE_OFFER, day2, buyCount2, forceOfferJson).sendToTarget();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
					}
				}
			}).start();
		}
	}

	/**
	 * init getchips dialog by server inf
	 */
	private void getMallBanner() {
		// A banner whose remaining time is zero or less is cleared from the application cache
		// instead of shown, so the next onResume fetches it again through doMallBanner.
		if (adInfo.getNowSurplusTime() > 0) {
			// 得到Home图标尺寸
			ImageView mallBannerView = (ImageView) findViewById(R.id.home_quick_play);
			// The banner is downloaded at the intrinsic size of the quick-play button's drawable.
			int imgWidth = mallBannerView.getDrawable().getIntrinsicWidth();
			int imgHeight = mallBannerView.getDrawable().getIntrinsicHeight();
			Caches.DownloadBannerCallback download = new Caches.DownloadBannerCallback() {
				@Override
				public void onError() {
					// Clearing the cached banner on error makes the next onResume fetch it again
					// instead of reusing failed info.
					MyApplication.getInstance().setBannerInfo(null);
				}

				@Override
				public void onDownload(final Bitmap bitmap) {
					if (handler != null && adInfo != null) {
						if (bitmap != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// adInfo and the view are checked again inside the posted
									// runnable because they can change between the download and
									// the moment this runs on the UI thread.
									if (adInfo == null || mMallBannerView == null) {
										return;
									}
									if (bitmap != null) {
										mMallBannerView.setImageBitmap(bitmap);
										// With time display on, the countdown runs in
										// tvSurplusTime and puts back the default get-chips image
										// when it ends; otherwise the countdown text is hidden.
										if (adInfo.isTimeIsDisplay()) {
											startCountDown(tvSurplusTime,
													new PokerCountDownTimer.CountDownListener() {
														@Override
														public void onCountDownFinish(
																PokerCountDownTimer t) {
															try {
																mMallBannerView
																		.setImageResource(R.drawable.home_getchips);
															} catch (OutOfMemoryError e) {
															}
														}
													});
										} else {
											if (tvSurplusTime != null) {
												tvSurplusTime.setVisibility(View.GONE);
											}
										}
									}
								}
							});
						}
					}
				}
			};
			try {
				Caches.getInstance().downloadBanner(adInfo.getUrl(), imgWidth,
						imgHeight, download);
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		} else {
			MyApplication.getInstance().setBannerInfo(null);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id produces the same untitled progress dialog with the shared loading
		// message.
		ProgressDialog dlg = new ProgressDialog(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setMessage(getResources().getString(R.string.dialog_message));
		return dlg;
	}

	@Override
	protected void onPause() {
		super.onPause();
		OfferMgr.getInstance().doPause();
		// Pairs with addListener in onResume, so week-room updates reach this screen only while it
		// is in the foreground.
		WeekTournamentInviteMgr.getmInstance().removeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HandlerHome.getInstance().removeOnPlayerInfoChangedListener(this);
		HandlerHome.getInstance().removeOnReceiveLoginGiftListener(this);
		// The pending download toggle is removed before handler is set to null; after that,
		// background threads see null and stop posting.
		if (handler != null) {
			handler.removeCallbacks(onDownoadVip);
		}
		handler = null;
		closeDownLoadService();
		OfferMgr.getInstance().doDestory();
	}

	// stop Download service
	private void closeDownLoadService() {
		// Resets the download service if it is bound, then unbinds. unbindService throws when
		// nothing is bound, and UnbindServiceStart swallows that, so calling this again is
		// harmless.
		if (mBoundService != null) {
			mBoundService.reset();
		}
		UnbindServiceStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Exceptions while refreshing the player UI are dropped, so the banner, offer and reward
		// steps below still run.
		try {
			this.updatePlayerUI();
		} catch (Exception e) {
		}
		alive = true;
		adInfo = MyApplication.getInstance().getBannerInfo();
		// With no cached banner info, a fetch runs and its success callback stores the info and
		// calls getMallBanner itself.
		if (adInfo == null) {
			doMallBanner();
		} else {
			getMallBanner();// if not null
		}
		OfferMgr.getInstance().doResume();
		checkBzbReward();
		WeekTournamentInviteMgr.getmInstance().addListener(this);
	}

	private void doMallBanner() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Success is handed to the UI thread before adInfo or any view is touched; when
				// the banner has timed out nothing changes and the default image stays.
				Config.MallBannerInfoCallback callback = new Config.MallBannerInfoCallback() {
					// get banner success
					@Override
					public void onMallBannerActive(final MallBannerInfo info) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adInfo = info;
								MyApplication.getInstance().setBannerInfo(info);
								getMallBanner();
							}
						});
					}

					@Override
					public void onMallBannerTimeOver() {
					}
				};
				Config.initMallBannerInfo(callback);
			}
		}).start();
	}

	@Override
	protected void onStop() {
		alive = false;
		super.onStop();
	}

	@Override
	protected void onLogout() {
		// Action 0 means disconnect adds no "action" extra for the welcome screen.
		disconnect(true, 0);
	}

	@Override
	protected void onReconnect(Intent intent) {
		// The interrupted screen name goes to the welcome screen in "last_activity"; this activity
		// then frees shared instance data and finishes.
		DebugUtil.error("ActivityHome->onReconnect lastActivity=%s", intent.getStringExtra("last_activity"));
		Intent welcomeIntent = new Intent(this, ActivityWelcome.class);
		welcomeIntent.putExtra("last_activity", intent.getStringExtra("last_activity"));
		startActivity(welcomeIntent);
		onExitGameClicked();
	}

	@Override
	protected boolean onJoinRoom(Intent intent) {
		// Reuses the caller's intent and only changes its target, so its room extras reach the
		// game room screen.
		intent.setClass(this, ActivityGameRoom.class);
		startNewActivity(intent);
		return true;
	}

	@Override
	protected boolean onEvent() {
		onWebEventClicked();
		return true;
	}

	@Override
	protected boolean onShowDialogMall() {
		onGetChipsClicked();
		return true;
	}

	@Override
	protected boolean onJoinRoomShootout(Intent intent) {
		// Same as onJoinRoom, but the caller's extras go to the tournament room list.
		intent.setClass(this, ActivityRoomListTournament.class);
		startNewActivity(intent);
		return true;
	}

	/**
	 * Shows the failure dialog when binding failed. On success it asks the server for the bind
	 * prize in the background, marks the guest as bound and turns the provider name into a
	 * platform id for the success dialog.
	 */
	protected boolean onGuestBind(String provider, boolean success) {
		if (!success) {
			DialogUpgradeFail dlg = new DialogUpgradeFail(this);
			dlg.show();
			return true;
		}
		String _url = Config.getBindGuestPriceUrl(
				RoleMainPlayer.getInstance().getSignedKey(), PreferencesMgr.getInstance().getDeivceId(this));
		guestBindPrize(_url);
		PreferencesMgr.getInstance().putBoolean(this.getApplicationContext(), PreferencesMgr.BIND_IGG_ACCOUNT_BY_GUEST, true);
		// Mapping: facebook 1, google 3, twitter 4, yahoo 5, msn 6, and any other name, including
		// null, 2; for example "yahoo" gives 5.
		int platId = 2;
		if ("facebook".equals(provider)) {
			platId = 1;
		} else if ("google".equals(provider)) {
			platId = 3;
		} else if ("twitter".equals(provider)) {
			platId = 4;
		} else if ("msn".equals(provider)) {
			platId = 6;
		} else if ("yahoo".equals(provider)) {
			platId = 5;
		} else {
			platId = 2;
		}
		DialogUpgradeSuccess dlg = new DialogUpgradeSuccess(this);
		dlg.setListener(this);
		dlg.setProvider(provider, platId, getString(
				R.string.dialog_upgrade_facebook_success_tip,
				StringUtil.getValueWithComma(DEFAULT_FIRST_LOGIN_BONUS),
				provider));
		dlg.show();
		return true;
	}

	private void guestBindPrize(final String _url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The reply is a JSON object whose "result" holds a JSON array string; errCode
					// above zero stops early, and any parse or network error is only printed.
					String data = NetTool.getHtml(_url, "UTF-8", 5);
					JSONObject json = new JSONObject(data);
					int errCode = json.getInt("errCode");
					if (errCode > 0) { return; }
					data = json.getString("result");
					json = new JSONArray(data).getJSONObject(0);
					data = json.getString("return");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected boolean onMvpStore(int buyType) {
		onMvpClicked(buyType);
		return true;
	}

	@Override
	public void onConfirmClicked() {
		disconnect(true, 0);
	}

	/**
	 * Clears the guest-login flag and shared instance data before going back to the welcome
	 * screen.
	 */
	private void disconnect(boolean autoLogin, int action) {
		((MyApplication) getApplication()).setGuestLogin(false);
		InstancesMgr.getInstance().FreeInstancesData();
		Intent intent = new Intent();
		// An action is added only when positive, so 0 leaves the welcome screen without one.
		if (action > 0) {
			intent.putExtra("action", action);
		}
		intent.putExtra("skipAutoLogin", autoLogin);
		intent.setClass(this, ActivityWelcome.class);
		startActivity(intent);
		finish();
		// Called right after finish so that the switch back to the welcome screen runs without a
		// transition animation.
		overridePendingTransition(0, 0);
	}

	private void showLoginGift() {
		// Login gifts apply only to official accounts.
		if (RoleMainPlayer.getInstance().isOfficial()) {
			// deal with first login
			if (HandlerHome.getInstance().isFirstTimeLogin()) {
				isFirstTimeLogin = true;
				HandlerHome.getInstance().setFirstTimeLogin(false);
				showLoginGiftDialog(DEFAULT_FIRST_LOGIN_BONUS, true);
			} else {
				HandlerHome.getInstance().getDiamondLoginBonus();
				long loginBonus = HandlerHome.getInstance().getLoginBonus();
				// A pending bonus of zero or less shows nothing; a positive bonus leads to the
				// lobby notice and is then reset to 0 so it is not handled twice.
				if (loginBonus <= 0) { return; }
				showLoginGiftDialog(loginBonus, false);
				HandlerHome.getInstance().setLoginBonus(0);
			}
		}
	}

	/**
	 * init Controls in Customization start
	 */
	public void setupControls() {
		// Looks up the views, builds the message handler and the guide timer, and loads the VIP
		// guide settings. inintRoom runs this first because the later setup steps use these
		// fields.
		mTxtNewEmail = (TextView) findViewById(R.id.home_new_email);
		mTxtNewEvent = (TextView) findViewById(R.id.home_new_event);
		tvSurplusTime = (TextView) findViewById(R.id.home_surplus_time);
		tvSurplusTime.setTextColor(Color.WHITE);
		tvSurplusTime.setShadowLayer(1, -2, -2, Color.BLACK);
		mMallBannerView = (ImageView) findViewById(R.id.home_activity);
		ImageView vipRoom = (ImageView) findViewById(R.id.layout_home_viproom);
		// Without a VIP room the button is taken out of its parent, which must be a LinearLayout
		// for the cast.
		if (Configuration.hasVipRoom()) {
			vipRoom.setImageResource(R.drawable.home_vip_room);
		} else {
			LinearLayout parent = (LinearLayout) vipRoom.getParent();
			parent.removeView(vipRoom);
		}
		guideVip = findViewById(R.id.home_guide_vip);
		guideVip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGuideVipClicked();
			}
		});
		progressBarDownload = (HorizontalProgressBar) findViewById(R.id.progress_bar);
		progressBarDownload.setVisibility(View.INVISIBLE);
		tvProgressTitle = (HelveticaBoldTextView) findViewById(R.id.tvProgressTitle);
		tvProgressTitle2 = (HelveticaBoldTextView) findViewById(R.id.tvProgressTitle2);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SHOW_GUIDE_VIP:
					if (guideVip != null) {
						guideVip.setVisibility(View.VISIBLE);
					}
					break;
				case HIDE_GUIDE_VIP:
					// Removes the guide view from its parent for good and releases the download
					// service.
					LinearLayout parent = (LinearLayout) guideVip.getParent();
					parent.removeView(guideVip);
					closeDownLoadService();
					break;
				case EVENT_COUNT:
					// The count is parsed only to reject text that is not numeric; the original
					// string is what is displayed, so "3" shows "3" and "abc" is ignored.
					if (mTxtNewEvent == null) { return; }
					int count = 0;
					try {
						count = Integer.valueOf((String) msg.obj);
					} catch (NumberFormatException e) {
						return;
					}
					mTxtNewEvent.setVisibility(View.VISIBLE);
					mTxtNewEvent.setText((String) msg.obj);
					break;
				case RESPONSE_OFFER:
					try {
						// arg1 is the registration days and arg2 the purchase count, matching what
						// controlOffer sends; any exception from parsing or setup is dropped.
						initOffer((String) msg.obj, msg.arg1, msg.arg2);
					} catch (Exception e) {
					}
					break;
				case RESPONSE_FORCE_OFFER:
					try {
						initForceOffer((String) msg.obj, msg.arg1, msg.arg2);
					} catch (Exception e) {
					}
					break;
				case LOBBY_NOTICE:
					Bundle bundle = msg.getData();
					String title = bundle.getString("title");
					String notice = bundle.getString("notice");
					int action = bundle.getInt("action");
					boolean isMvp = bundle.getBoolean("isMvp");
					// A notice arriving while the activity is finishing is skipped, so no dialog
					// is opened on a window that is going away.
					if (!isFinishing()) {
						showLobbyNoticeDialog(title, notice, action, isMvp);
					}
					break;
				default:
					break;
				}
			}
		};
		// Runs on the Timer's thread and only posts messages. The first run shows the guide and
		// sets end; the next run sees end, asks for the guide to be hidden and cancels the timer.
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (handler == null) { return; }
				try {
					if (guideVipInfo.isEnd()) {
						handler.obtainMessage(HIDE_GUIDE_VIP).sendToTarget();
						mTimer.cancel();
					} else {
						handler.obtainMessage(SHOW_GUIDE_VIP).sendToTarget();
					}
					guideVipInfo.setEnd(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mTimer = new Timer();
		// Read after the task is created; the task reads this field only when it runs, after
		// controlVipGuide has scheduled it.
		guideVipInfo = PreferencesMgr.getInstance().getGuideVipInfo(this.getApplicationContext());
		int screenDensity = DeviceUtil.getMetrics(this);
		// On low-density screens the logo is made invisible, which keeps its space in the layout.
		if (screenDensity == DisplayMetrics.DENSITY_LOW) {
			View logo = findViewById(R.id.home_logo);
			logo.setVisibility(View.INVISIBLE);
		}
		dialogUnVip = new DialogUnVip(this);
		dialogUnVip.setListener(this);
		weekTournamentRoom = (ImageView) findViewById(R.id.home_week_tournament_room);
		weekTournamentRoomNumber = (TextView) findViewById(R.id.home_week_tournament_room_num);
		handlerRecommendPd2();
	}

	/**
	 * init Recommend PD
	 */
	private void handlerRecommendPd2() {
		// The second-game entry shows only when the server config exists and reports multiplayer;
		// any exception leaves the view as the layout defines it.
		try {
			recommendPD2View = (ImageView) findViewById(R.id.home_recommend_pd2);
			ServerConfig serverConfig = MyApplication.getInstance().getServerConfig();
			int visibility = View.GONE;
			if (!(serverConfig == null || !serverConfig.isMultiPlay())) {
				visibility = View.VISIBLE;
			}
			recommendPD2View.setVisibility(visibility);
		} catch (Exception e) {
		}
	}

	/**
	 * start Banner time
	 */
	private void startCountDown(TextView text, PokerCountDownTimer.CountDownListener l) {
		// The countdown starts from the banner's remaining time, and the listener runs when it
		// reaches zero.
		BannerCountDownTimer timer = new BannerCountDownTimer(tvSurplusTime, adInfo.getNowSurplusTime(), l);
		timer.start();
	}


	private void showRateDialog() {
		boolean rated = PreferencesMgr.getInstance().getBoolean(this.getApplicationContext(), PreferencesMgr.RATE_APP, false);
		// Once rated, the dialog never appears again and the play count stops changing.
		if (rated) { return; }
		int count = PreferencesMgr.getInstance().getInt(this.getApplicationContext(), PreferencesMgr.PLAY_COUNT, 0);
		// This start is counted before the check, so the dialog shows at the second start, then
		// every tenth.
		count++;
		// show at second times dialog
		if (count == 2 || (count > 2 && count % 10 == 0)) {
			DialogRate dialog = new DialogRate(ActivityHome.this);
			dialog.setListener(ActivityHome.this);
			dialog.show();
		}
		PreferencesMgr.getInstance().putInt(
				this.getApplicationContext(), PreferencesMgr.PLAY_COUNT, count);
	}

	/**
	 * update UI Home Activity
	 */
	private void updatePlayerUI() {
		// Called from onResume and whenever player info changes; the hall-of-fame parts are built
		// only when week tournaments are enabled.
		initUpgradeGuest();
		if (Configuration.weekTournamentEnable()) {
			initHallOfFameView();
			initHallOfFameData();
		}
		updateUserInfo();
		handleNewEmail();
		handleDisconnectComeBack();
	}

	/**
	 * show count of new mails
	 */
	private void handleNewEmail() {
		// Counts new chip requests, plus system letters when station letters are configured; a
		// total of zero or less hides the badge.
		int count = RequestChipsMgr.getInstance().getNumNewRequest();
		if (Configuration.hasStationLetters()) {
			count += SystemInfoMgr.getInstance().getNumNewRequest();
		}
		if (count <= 0) {
			mTxtNewEmail.setVisibility(View.GONE);
		} else {
			String strCount = String.format("%d", count);
			mTxtNewEmail.setVisibility(View.VISIBLE);
			mTxtNewEmail.setText(strCount);
		}
	}

	private void handleDisconnectComeBack() {
		// "last_activity" holds the class name of the screen in use when the connection dropped.
		String activityName = getIntent().getStringExtra("last_activity");
		if (!TextUtils.isEmpty(activityName)) {
			// Both extras are removed at once so the restore runs once per intent; as a result,
			// the game-room check below fires only when no last_activity was present.
			getIntent().removeExtra("last_activity");
			getIntent().removeExtra(KEY_GAME_ROOM);
			// When this same screen was interrupted, a come-back dialog is shown; otherwise the
			// named class is loaded by reflection and started with "come_back", and an unknown
			// name is only printed.
			if (getClass().getName().equals(activityName)) {
				showComeBackDialog();
			} else {
				try {
					Intent intent = new Intent(this, Class.forName(activityName));
					intent.putExtra("come_back", true);
					startNewActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		if (getIntent().hasExtra(KEY_GAME_ROOM)) {
			Intent intent = new Intent(this, ActivityGameRoom.class);
			startNewActivity(intent);
			getIntent().removeExtra(KEY_GAME_ROOM);
		}
	}

	private void initUpgradeGuest() {
		RoleMainPlayer role = RoleMainPlayer.getInstance();
		// Only guests who logged in as guests are affected; a bound guest gets the stored bind
		// flag, and an unbound one gets the upgrade panel.
		if (role.getPlatId() == MsgRespUserDetail.PLAT_ID_GUEST) {
			if (!MyApplication.getInstance().isGuestLogin()) { return; }
			if (role.isGuestHasBind()) {
				PreferencesMgr.getInstance().putBoolean(this.getApplicationContext(), PreferencesMgr.BIND_IGG_ACCOUNT_BY_GUEST, true);
			} else {
				// A ViewStub can be inflated only once, so guestSetting stays set after the first
				// inflation and the panel is not inflated again on later refreshes.
				if (guestSetting == null) {
					guestSetting = (ViewStub) findViewById(R.id.home_setting_guest);
					View guest = guestSetting.inflate();
					guest.setVisibility(View.VISIBLE);
					TextView claimGold = (TextView) guest.findViewById(R.id.layout_home_guest_upgrade);
					try {
						claimGold.setCompoundDrawablesWithIntrinsicBounds(R.drawable.getchips_c04, 0, 0, 0);
					} catch (OutOfMemoryError e) {
					}
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void initHallOfFameView(){
		if(hallOfFame == null){
			hallOfFame = (ViewStub) findViewById(R.id.home_hall_of_fame);
			View content = hallOfFame.inflate();
			ViewFlipper viewFlipper = (ViewFlipper)content.findViewById(R.id.hall_of_fame_viewVlipper);
			HallOfFameViewHolder holderView1=new HallOfFameViewHolder(this,R.layout.listitem_home_hall_of_fame);
			HallOfFameViewHolder holderView2 = new HallOfFameViewHolder(this,R.layout.listitem_home_hall_of_fame);
			this.firstRoomIdHolderViewMap.put(1090000, holderView1);
			this.firstRoomIdHolderViewMap.put(1098000, holderView2);

			viewFlipper.addView(holderView1.getView());
			viewFlipper.addView(holderView2.getView());

			viewFlipper.setFlipInterval(3 * 1000);
			Animation rInAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
			viewFlipper.setInAnimation(rInAnim);
			Animation rOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
			viewFlipper.setOutAnimation(rOutAnim);
			viewFlipper.startFlipping();
			this.hallOfFameView=content;
			content.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onHallOfFameInfo(MsgRespTimesHallOfFame ackPack) {
		// The only listener registration is in initHallOfFameData, which updatePlayerUI always
		// calls after initHallOfFameView, so hallOfFameView is already set here.
		hallOfFameView.setVisibility(View.VISIBLE);
		Set<Integer> keySet = firstRoomIdHolderViewMap.keySet();
		for(Integer firstId:keySet){
			// Each card is filled with the response entry whose first room id matches its map key.
			NetTimesFameInfo netInfo=ackPack.getNetTimesFameInfoByFirstRoomId(firstId);
			HallOfFameViewHolder holderView = firstRoomIdHolderViewMap.get(firstId);
			if(holderView != null){
				holderView.setData(netInfo);
			}
		}
	}

	private void initHallOfFameData(){
		// Requests go out before this screen is added as a listener; the replies come back through
		// onHallOfFameInfo and the other OnWeekTournamentListener methods.
		HandlerWeekTournament.getInstance().requestHallOfFameInfo(0);
		HandlerWeekTournament.getInstance().requestWeekWinnerRoomInfo();
		HandlerWeekTournament.getInstance().addListener(this);
	}

	private void showLoginGiftDialog(long loginBonus, boolean firstTimeLogin) {
		// The bonus amount is used only for the first-login dialog; on later logins it is ignored
		// and the lobby notice is loaded instead.
		if (firstTimeLogin) {
			DialogFirstLoginBonus dlg = new DialogFirstLoginBonus(this);
			dlg.setNameAndBonus(RoleMainPlayer.getInstance().getName(), loginBonus);
			dlg.show();
		} else {
			getLobbyNoticeInfo(RoleMainPlayer.getInstance().isMVP());
		}
	}

	private void getLobbyNoticeInfo(final boolean isMvp) {
		DebugUtil.debug("isMvp=%s", String.valueOf(isMvp));
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = null;
				try {
					// Asks for notice type "1" for MVP players and "3" for everyone else.
					String _url = Config.getNoticeInfoUrl(isMvp ? "1" : "3");
					String data = NetTool.executeHttpGet(_url);
					json = new JSONObject(data);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				} catch (OutOfMemoryError e) {
					return;
				}
				try {
					int errCode = json.getInt("errCode");
					// errCode above zero or an empty result array stops here; only the first array
					// element is used, and "bulletin" is required.
					if (errCode > 0) { return; }
					String result = json.getString("result");
					JSONArray array = new JSONArray(result);
					if (array.length() == 0) { return; }
					json = array.getJSONObject(0);
					String bulletin = json.getString("bulletin");// get notice
					String title = null;
					int action = 2;
					// title and action are optional. If "title" is missing, the action parse is
					// skipped as well, leaving title null and action 2, which onLobbyNoticeClicked
					// treats as get chips; an action that is missing or not numeric also stays 2.
					try {
						title = json.getString("title");// title
						action = Integer.valueOf(json.getString("action")).intValue();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = LOBBY_NOTICE;
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					bundle.putString("notice", bulletin);
					bundle.putInt("action", action);
					bundle.putBoolean("isMvp", isMvp);
					msg.setData(bundle);

					// Only a non-empty bulletin is posted, and only while the handler still
					// exists.
					if (!TextUtils.isEmpty(bulletin) && handler != null) {
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showLobbyNoticeDialog(String title, String notice, int action, boolean isMvp) {
		DialogLobbyNotice dialog = new DialogLobbyNotice(ActivityHome.this, action, isMvp);
		dialog.setListener(ActivityHome.this);
		dialog.setValue(title, notice);
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		boolean isGuestLogin = ((MyApplication) getApplication()).isGuestLogin();
		// Back first closes the recommendation panel, then offers a logout dialog to unbound
		// guests, and only after that shows the exit dialog.
		if (bzbRecommend != null && bzbRecommend.getVisibility() == View.VISIBLE) {
			bzbRecommend.setVisibility(View.GONE);
			return;
		} else if (RoleMainPlayer.getInstance().getPlatId() == MsgRespUserDetail.PLAT_ID_GUEST && isGuestLogin) {
			if (!RoleMainPlayer.getInstance().isGuestHasBind()) {
				DialogLogoutGuest dialog = new DialogLogoutGuest(this, R.string.button_exit);
				dialog.setListener(this);
				dialog.show();
				return;
			}
		}
		try {
			DialogExitGame dialog = new DialogExitGame(this);
			dialog.setListener(this);
			dialog.show();
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	public void onGetChipsClicked(View view) {
		onGetChipsClicked();
	}

	public void onOfferClicked(View view) {
		OfferMgr.getInstance().showNormalOffer(this);
	}


	public void onQuickPlayClicked(View view) {
		onQuickPlayClicked();
	}

	public void onGuideVipClicked() {
		onDownloadVIPVersion();
	}

	public void onTournamentsClicked(View view) {
		onTournamentsClicked();
	}

	public void onGoldRingMatchClicked(View view) {
		// Opens the week-tournament buy-in screen for gold entry.
		WeekTournamentBuyinActivity.startGoldWeekTournamentBuyInActivity(this);
	}

	public void onChipRingMatchClicked(View view) {
		// Opens the week-tournament buy-in screen for chip entry.
		WeekTournamentBuyinActivity.startChipsWeekTournamentBuyInActivity(this);
	}

	public void onVipRoomClicked(View view) {
		// This button goes to ActivityFastFold through startFastFold.
		onFastFoldClicked();
	}

	public void onRecommondappClicked(View view) {
		RecommendManager.getInstance().onIggRecommend(this);
	}

	public void onMvpClicked(View view) {
		// The view button always opens the MVP store with buy type 0.
		int buyType = 0;
		onMvpClicked(buyType);
	}

	public void onHoldemClicked(View view) {
		onHoldemClicked();
	}

	public void onGiftShopClicked(View view) {
		try {
			onGiftShopClicked();
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	private void onQuickPlayClicked() {
		Bundle bundle = new Bundle();
		// Quick play passes ENTER_ROOM_LOW as the room id to the game room screen.
		bundle.putInt(ActivityGameRoom.KEY_ROOM_ID, MsgRequestJoinRoom.ENTER_ROOM_LOW);
		startNewActivity(ActivityGameRoom.class, bundle);
	}

	 private void onGiftShopClicked() {
		DialogGiftShop dlg = new DialogGiftShop(this);
		// Throughout this class, showDialogMall(true) opens the chip mall and false the gold mall.
		dlg.setGiftShopListener(new DialogGiftShop.DialogGiftShopListener() {

			@Override
			public void onShowGetGoldMall() {
				showDialogMall(false);
			}

			@Override
			public void onShowGetChipMall() {
				showDialogMall(true);
			}
		});
		dlg.show();
	}


	private void onHoldemClicked() {
		startNewActivity(ActivityNewNormalRoomBuyIn.class);
	}

	private void onTournamentsClicked() {
		startNewActivity(ActivityRoomListTournament.class);
	}

	private void onVipRoomClicked() {
		startNewActivity(ActivityRoomListVip.class);
	}

	private void onFastFoldClicked() {
		startFastFold();
	}

	private void startFastFold() {
		startNewActivity(ActivityFastFold.class);
	}

	private void onMvpClicked(int buyType) {
		Bundle bundle = new Bundle();
		bundle.putInt("MVP_TAG", buyType);
		startNewActivity(ActivityMvpStore.class, bundle);
	}

	private void onGetChipsClicked() {
		showDialogMall(true);
	}

	public void onSettingClicked(View view) {
		startNewActivity(ActivitySettings.class);
	}

	public void onGuestUpgredeClicked(View view) {
		DialogGuestUpgrad dialog = new DialogGuestUpgrad(this);
		dialog.setListener(this);
		dialog.show();
	}

	public void onHallOfFameClicked(View view) {
		startNewActivity(HallOfFameActivity.class);
	}

	public void onGuestUpgradeIgg(View view) {
		startNewActivity(ActivityGuestBindIgg.class);
	}

	public void onNewEmailClicked(View view) {
		startNewActivity(ActivityMessageCenter.class);
	}

	public void onWebEventClicked(View view) {
		onWebEventClicked();
	}

	public void onWebEventClicked() {
		long time = System.currentTimeMillis();
		// Storing today's date makes controlEvent skip the new-event fetch for the rest of the
		// day.
		PreferencesMgr.getInstance().putString(this.getApplicationContext(), PreferencesMgr.EVENT_TIMESTAMP, dateFormat2.format(new Date(time)));
		mTxtNewEvent.setVisibility(View.INVISIBLE);
		startNewActivity(ActivityEvent.class);
	}

	public void onTaskClicked(View view) {
		onTaskClicked();
	}

	public void onTaskClicked() {
		startNewActivity(ActivityTasks.class);
	}

	// ===================implement OnHomeListener===================

	@Override
	public void onReceiveLoginGift(long amount) {
		// Gifts arriving while the screen is stopped are dropped and not queued.
		if (!alive) { return; }
		showLoginGiftDialog(amount, HandlerHome.getInstance().isFirstTimeLogin());
	}

	@Override
	public void onPlayerInfoChanged() {
		updatePlayerUI();
	}

	// ===================implement OnHomeListener end===================

	// ===================implement DialogRateListener===================
	@Override
	protected boolean onRateUs() {
		// onRateClicked already catches a missing store app, so this toast appears only for other
		// exceptions.
		try {
			onRateClicked();
		} catch (Exception e) {
			Toast.makeText(this, "Google Play App Uninstall", Toast.LENGTH_LONG).show();
		}
		return true;
	}

	@Override
	public void onRateClicked() {
		// Marked as rated before the store is opened, so the rate dialog stops even when no store
		// app can handle the link.
		PreferencesMgr.getInstance().putBoolean(this.getApplicationContext(), PreferencesMgr.RATE_APP, true);
		Uri uri = Uri.parse(String.format("market://details?id=%s", getPackageName()));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		}
	}

	// ===================implement DialogRateListener end===================

	@Override
	protected boolean onRoomInfo() {
		checkToActivityGameRoom();
		return true;
	}

	@Override
	public void onInitRoom() {
		checkToActivityGameRoom();
	}

	private void checkToActivityGameRoom() {
		// Starts the game room only when no instance is registered, so a second one is not pushed
		// on top.
		ActivityGameRoom room = ActivityGameRoom.getInstance();
		if (room == null) {
			startNewActivity(ActivityGameRoom.class);
		}
	}

	// ===================implement DialogExitGameListener===================
	@Override
	public void onExitGameClicked() {
		InstancesMgr.getInstance().FreeInstancesData();
		finish();
	}

	// ===================implement DialogExitGameListener end===================

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10 with result 9 is the guest-bind reply; missing extras leave provider null and
		// the flag false, which shows the failure dialog. Results 14 and 15 are checked for any
		// request code.
		if (requestCode == 10 && resultCode == 9) {
			String provider = null;
			boolean flag = false;
			if (data != null && data.getExtras() != null && data.getExtras().containsKey("PROVIDER")) {
				provider = data.getStringExtra("PROVIDER");
				flag = data.getBooleanExtra("RESULT", false);
			}
			onGuestBind(provider, flag);
		} else if (resultCode == 14) {
			// After leaving a room, offers resume and a lobby force offer may be shown.
			OfferMgr.getInstance().doResume();
			onLeaveGameRoom();
		} else if (resultCode == 15) {
			OfferMgr.getInstance().doResume();
			onReceiveChips();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private boolean goldEnough(long psGold) {
		RoleMainPlayer role = RoleMainPlayer.getInstance();
		long gold = role.getGolds();
		// A price equal to the current gold counts as enough.
		return psGold <= gold;
	}

	private void showMoreGoldDialog() {
		DialogMoreGold dialog = new DialogMoreGold(this);
		dialog.setListener(dialogGetGold);// showmoregoldDilog
		dialog.show();
	}

	private DialogMoreGold.DialogGetGoldListener dialogGetGold = new DialogMoreGold.DialogGetGoldListener() {
		@Override
		public void onShowDialogGold() {
			showDialogMall(false);
		}
	};

	public void onGuestUpgradeThird(String provider) {
		Bundle bundle = new Bundle();
		bundle.putString("PROVIDER", provider);
		startNewActivity(ActivityGuestBindThird.class, bundle);
	}

	@Override
	protected boolean onLoginWithOther(int loginMethod) {
		loginOther(loginMethod);
		return true;
	}

	@Override
	protected void onMsgDownLoad(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) { return; }
		// msgKey selects the download event; a missing key reads as 0 and falls through to the
		// default branch.
		switch (bundle.getByte("msgKey", (byte) 0)) {
		case 1:// progress
			if (progressBarDownload != null) {
				// Percent = 100 * current / max in float, for example 512 of 2048 gives 25. A max
				// of 0 does not throw; the result is Infinity or NaN, which the int cast turns
				// into Integer.MAX_VALUE or 0.
				progressBarDownload.setProgress((int) (100f * bundle.getInt("msgDefVal") / bundle.getInt("msgMaxVal")));
			}
			break;
		case 2:// start
			// A new download resets the inherited install-prompt flag, shows the bar and opens the
			// download help screen.
			isUnPropmtInstall = false;
			progressBarDownload.setVisibility(View.VISIBLE);
			startActivity(new Intent(this, ActivityDownloadHelp.class));
			tvProgressTitle.setText(getString(R.string.downloading));
			tvProgressTitle2.setText(getString(R.string.downloading2));
			Toast.makeText(this, getString(R.string.downloadStart), Toast.LENGTH_SHORT).show();
			break;
		case 3:// install
			tvProgressTitle.setText(getString(R.string.finishPleaseInstall));
			tvProgressTitle2.setText(getString(R.string.finishPleaseInstall2));
			break;
		case 5:// paused
			tvProgressTitle.setText(getString(R.string.downloadContinue));
			tvProgressTitle2.setText(getString(R.string.downloadContinue2));
			Toast.makeText(this, getString(R.string.downloadPause), Toast.LENGTH_SHORT).show();
			break;
		case 6:// download finished, prompt install
			tvProgressTitle.setText(getString(R.string.finishPleaseInstall));
			tvProgressTitle2.setText(getString(R.string.finishPleaseInstall2));
			// The finished file's path goes to the install dialog.
			String path = bundle.getString("msgInstallPath");
			DialogDownloadFinish dialog = new DialogDownloadFinish(this);
			dialog.setPropmtType((byte) 1, path, getString(R.string.downloadfinish));
			dialog.show();
			break;
		case 4:// complete
			// On completion the guide is hidden and the service is released.
			guideVip.setVisibility(View.GONE);
			closeDownLoadService();
			break;
		case 7:// error for broadcast
			Toast.makeText(this, bundle.getString("msgError"), Toast.LENGTH_SHORT).show();
			break;
		case 8:// server maintenance
			Toast.makeText(this, getString(R.string.seriver_maintenance), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 下载VIP版本到一半的点击处理
	 */
	private void onDownloadVIPVersion() {
		// A pending toggle is removed first, so a quick double tap produces one toggle. When idle,
		// the start waits 500 ms; when downloading, the pause runs at once. If no service is
		// bound, nothing is posted.
		if (handler != null) {
			handler.removeCallbacks(onDownoadVip);
		}
		if (mBoundService != null) {
			if (!mBoundService.isDownloading()) {
				handler.postDelayed(onDownoadVip, 500);
			} else {
				handler.postDelayed(onDownoadVip, 0);
			}
		}
	}

	private Runnable onDownoadVip = new Runnable() {
		@Override
		public void run() {
			// The service can disconnect before this runs, so it is checked again here; the
			// runnable pauses a running download or starts a new check-out.
			if (mBoundService == null) { return; }
			if (mBoundService.isDownloading()) {
				mBoundService.setPause();
			} else {
				mBoundService.startCheckOut();
			}
		}
	};

	private void bindServiceStart() {
		Intent intent = new Intent(this, DownloadService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the result arrives in
		// mConnection.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	private void UnbindServiceStart() {
		try {
			if (mConnection != null) {
				unbindService(mConnection);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Service Connection to download VIP version
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder iService) {
			mBoundService = ((DownloadService.LocalBinder) iService).getService();
			String packageName = PreferencesMgr.getInstance().getString(ActivityHome.this, PreferencesMgr.INSTALL_PACKAGE_NAME);
			// If a stored install package name is non-empty and the service still holds that
			// package, the titles ask for installation; otherwise they offer the download.
			if (!"".equals(packageName) && mBoundService.isHavaInstallPackage(packageName)) {
				tvProgressTitle.setText(getString(R.string.finishPleaseInstall));
				tvProgressTitle2.setText(getString(R.string.finishPleaseInstall2));
			} else {
				tvProgressTitle.setText(getString(R.string.downloadVIPVersion));
				tvProgressTitle2.setText(getString(R.string.downloadClick));
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			// Cleared so that the toggle runnable and closeDownLoadService skip the service once
			// it is gone.
			mBoundService = null;
		}
	};

	private void loginOther(int loginMethod) {
		// Clears WebView cookies and turns off auto-login, resetting the account type to 0, before
		// the welcome screen opens with loginMethod as its action.
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		PreferencesMgr.getInstance().putBoolean(this.getApplicationContext(), PreferencesMgr.AUTO_LOGIN, false);
		PreferencesMgr.getInstance().putInt(this.getApplicationContext(), PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE, 0);
		disconnect(true, loginMethod);
	}

	@Override
	public void onClaimChips() {
		onGuestUpgradeIgg(null);
	}

	@Override
	public void onUpgrad(String provider) {
		// Only the exact string "Igg" goes to the IGG bind screen; any other provider opens the
		// third-party bind screen with that name.
		if ("Igg".equals(provider)) {
			onGuestUpgradeIgg(null);
		} else {
			onGuestUpgradeThird(provider);
		}
	}

	@Override
	public void onGuestUpgradeSuccessClicked(int action) {
		// Action 2 returns to the welcome screen and keeps cookies and auto-login settings; any
		// other action first clears them through loginOther.
		if (action == 2) {
			disconnect(true, action);
		} else {
			loginOther(action);
		}
	}

	@Override
	public void onLobbyNoticeClicked(int whichOnC) {
		// Codes outside 1–6 do nothing.
		switch (whichOnC) {
		case 1:// quick play
			onQuickPlayClicked();
			break;
		case 2:// get chips
			onGetChipsClicked();
			break;
		case 3:// tournament
			Intent intent = new Intent();
			// ROOM_TYPE 1 is passed on through onJoinRoomShootout to the tournament room list.
			intent.putExtra("ROOM_TYPE", 1);
			onJoinRoomShootout(intent);
			break;
		case 4:// rate us
			onRateUs();
			break;
		case 5:// event
			onWebEventClicked();
			break;
		case 6:// recommend app
			onRecommondappClicked(null);
			break;
		}
	}

	private void popupSoltWnd() {
		// The slot dialog opens automatically only in free-play mode; the slot button is wired
		// either way.
		if (Constant.isFreePlay) {
			showSlotDialog();
		}
		this.findViewById(R.id.ivSlotWnd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSlotDialog();
			}
		});
	}

	private void showSlotDialog() {
		DialogSlot dialog = new DialogSlot(this);
		dialog.setListener(new DialogSlot.SlotListener() {

			@Override
			public void showDialogMall() {
				ActivityHome.this.showDialogMall(false);
			}

			@Override
			public void showDialogRewardTable() {
				new DialogRewardTable(ActivityHome.this).show();
			}

			@Override
			public void showBuilderDialog(int viewId, String text) {
				showAlertDialog(viewId, text);
			}

			@Override
			public void onSlotResult() {
				updateUserInfo();
			}

			@Override
			public void onSlotCloseed(boolean isPlayed) {
				// Whether or not the player spun, closing the slot may show a slot force offer and
				// then the championship dialog.
				showForceOffer(IOffer.CurrentOffers.APPLOVIN, IOffer.OfferType.SLOT);
				showChampionshipDialog();
			}
		});
		dialog.show();
	}

	private void showChampionshipDialog() {
		// The championship prompt appears only when week tournaments are enabled; OK opens the
		// buy-in screen.
		if (!Configuration.weekTournamentEnable()) {
			return;
		}
		DialogChampionship champDialog = new DialogChampionship(this);
		champDialog.setListener(new DialogBase.DialogListener() {

			@Override
			public void onOkClicked() {
				startNewActivity(WeekTournamentBuyinActivity.class);
			}

			@Override
			public void onCloseClicked() {
			}
		});
		champDialog.show();
	}

	// ================================offer==========================

	/**
	 * init Offer request
	 */
	private void initOffer(String offerJson, int registerDay, long count) {
		// Offer.parse takes the registration days and purchase count; an empty or null result ends
		// the method before OfferMgr is changed.
		ArrayList<Offer> offers = Offer.parse(offerJson, registerDay, count);
		if (offers == null || offers.size() <= 0) { return; }
		OfferMgr.getInstance().setNormalOffers(offers);
		DebugUtil.debug("offers count=%d,registerDays=%d,chips=%d", offers.size(), registerDay, count);
		for (Offer dOffer : offers) {
			// Each offer is added with its configured parameters plus the debuggable flag and the
			// player id.
			HashMap<String, String> params = Configuration.getOfferParamByType(this.getApplicationContext(), dOffer.id);
			params.put("DEBUGGABLE", String.valueOf(MyApplication.getInstance().isDebuggable()));
			params.put("IGGID", String.valueOf(RoleMainPlayer.getInstance().getIggId()));
			IOffer.addOfferByType(this, dOffer.id, params);
			// Offers with banner control put their Offer object in the home offer image's tag,
			// which onHomeOfferClicked reads back; when several have it, the last one wins.
			if (dOffer.roomBannerControl) {
				try {
					ImageView iView = (ImageView) findViewById(R.id.layout_home_offer);
					iView.setImageResource(R.drawable.home_offer_video);
					iView.setVisibility(View.VISIBLE);
					iView.setTag(dOffer);
				} catch (OutOfMemoryError e) {
				}
			}
		}
		if (offers.size() > 0) {
			findViewById(R.id.home_flurry_offer).setVisibility(View.VISIBLE);
		}
	}

	public void onHomeOfferClicked(View v) {
		// The tag is the Offer placed by initOffer.
		Offer offer = (Offer) v.getTag();
		OfferMgr.getInstance().showOffer(this, offer);
	}

	private void initForceOffer(String offersJson, int registerDays, long count) {
		ArrayList<ForceOffer> forceOffers = ForceOffer.parse(offersJson,
				registerDays, count);
		if (forceOffers == null || forceOffers.size() <= 0) { return; }
		OfferMgr.getInstance().setForceOffers(forceOffers);
		DebugUtil.debug("force offers count=%d,registerDays=%d,chips=%d", forceOffers.size(), registerDays, count);
		boolean avlAdded = false;
		ApplovinOffer offer = null;
		for (ForceOffer forceOffer : forceOffers) {
			// Only the first APPLOVIN force offer is added, with its rewards sent as CHIPS;
			// avlAdded makes later APPLOVIN entries be skipped.
			if (forceOffer.id == IOffer.CurrentOffers.APPLOVIN && !avlAdded) {
				offer = new ApplovinOffer();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("GAME_ID", String.valueOf(Configuration.getGameId()));
				params.put("IGGID", String.valueOf(RoleMainPlayer.getInstance().getIggId()));
				params.put("DEVICE_ID", PreferencesMgr.getInstance().getDeivceId(this.getApplicationContext()));
				params.put("CHIPS", String.valueOf(forceOffer.rewards));
				OfferMgr.getInstance().addOffer(this, offer, params);
				avlAdded = true;
			}
		}
	}

	private void onLeaveGameRoom() {
		showForceOffer(IOffer.CurrentOffers.APPLOVIN, IOffer.OfferType.LOBBY);
	}

	private void showForceOffer(IOffer.CurrentOffers offerId, IOffer.OfferType offerType) {
		// OfferMgr decides per player, offer and placement whether the force offer may be shown
		// now.
		if (OfferMgr.getInstance().forceOfferEnable(this.getApplicationContext(), RoleMainPlayer.getInstance().getIggId(),
				offerId, offerType)) {
			OfferMgr.getInstance().showOffer(this, offerId, offerType);
		}
	}

	private void onReceiveChips() {
		showForceOffer(IOffer.CurrentOffers.APPLOVIN, IOffer.OfferType.RECEIVE_CHIP);
	}

	// ================================offer end==========================

	// ============bzb

	View bzbRecommend;

	public void onBZBRecommendClicked(View view) {
		// A tap while the panel is open does nothing; otherwise the panel is looked up and slides
		// in.
		if (bzbRecommend != null && bzbRecommend.getVisibility() == View.VISIBLE) {
			return;
		}
		bzbRecommend = findViewById(R.id.bzb_recommend);
		Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ani_in_to_up);
		bzbRecommend.startAnimation(an);
		bzbRecommend.setVisibility(View.VISIBLE);
	}

	public void onBzbCloseClicked(View view) {
		// Nothing happens before the panel has been opened once, because the view is looked up
		// only on opening.
		if (bzbRecommend == null) {
			return;
		}
		Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ani_out_to_down);
		bzbRecommend.startAnimation(an);
		bzbRecommend.setVisibility(View.GONE);
	}

	// ============bzb end

	// ===============week room=======

	private boolean checkVip() {
		// Non-VIP players get the become-VIP dialog and false.
		if (!RoleMainPlayer.getInstance().isVip()) {
			showUnVipDialog();
			return false;
		} else {
			return true;
		}
	}

	private void showUnVipDialog() {
		dialogUnVip.show();
	}

	@Override
	public void onBecomeVipClicked() {
		Intent intent = new Intent(this, ActivityEvent.class);
		// EVENT_TAG 2 is passed to the event screen.
		intent.putExtra("EVENT_TAG", 2);
		startNewActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

	}

	// ========================bzb ==================
	Map<Byte,BzbRecommend> bzbRecommendData = new HashMap<Byte, BzbRecommend>();

	/**
	 * init bzb recommend
	 */
	private void initBzbRecommend() {
		String unReward = PreferencesMgr.getInstance().getString(getApplicationContext(),
				"bzb_recommend_unreward");
		// The stored value is a comma-separated list of ids, each asked for again. The key is
		// removed only after the loop, so an id that Byte.valueOf rejects, text or outside -128 to
		// 127, throws before removal and the list is retried on the next start.
		if (!TextUtils.isEmpty(unReward)) {
			String[] ids = unReward.split(",");
			if (ids != null) {
				for (String id : ids) {
					HandlerHome.requestBzbReward(Byte.valueOf(id));
				}
			}
		}
		PreferencesMgr.getInstance().remove(getApplicationContext(), "bzb_recommend_unreward");
		ServerBzbRecommendInfo info = MyApplication.getInstance().getServerBzbRecommendInfo();
		ServerConfig config = MyApplication.getInstance().getServerConfig();
		if (config == null) { return; }
		String result = config.getBzbRecommends();
		// Entries are built only when recommendation info exists, is not closed and the server
		// supplied data.
		if (info != null && !info.close && !TextUtils.isEmpty(result)) {
			List<RecommendInfoBzb> adInfoList = RecommendManager.parseBzbRecommendData(getApplicationContext(),
					result, info.gameType);
			if (adInfoList != null && adInfoList.size() > 0) {
				for (RecommendInfoBzb adInfo : adInfoList) {
					BzbRecommend bzbRecommend = new BzbRecommend();
					bzbRecommend.content = adInfo.content;
					bzbRecommend.id = Byte.valueOf(adInfo.id);
					bzbRecommend.isInstall = DeviceUtil.isAppInstalled(getApplicationContext(), adInfo.targetAppSign);
					bzbRecommend.isReward = adInfo.isMeId(info.gameType);
					bzbRecommend.name = adInfo.title;
					bzbRecommend.downloadUrl = adInfo.clickUrl;
					bzbRecommend.packageName = adInfo.targetAppSign;
					// Keyed by byte id; a later entry with the same id replaces the earlier one.
					bzbRecommendData.put(bzbRecommend.id, bzbRecommend);
				}
				// Icons are requested as squares whose side is the item icon width.
				int w_h = (int) getResources().getDimension(R.dimen.bzb_item_icon_width);
				RecommendManager.getInstance().init(this);
				RecommendManager.getInstance().queryBzbRecommend(adInfoList, new OnBzbRecommendListener() {
					@Override
					public void onImageDownloaded(final byte bannerId, final Bitmap bmp) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onBzbRecommendItemIconDownload(bannerId, bmp);
							}
						});
					}

					@Override
					public void onImageDownloadFail(byte userId, String errmsg) {
					}

				}, w_h, w_h);
				if (info.showNumTag) {
					showBzbRecommendNum(bzbRecommendData.size());
				}
			}
		}
	}

	BzbRecommendView.OnBzbRecommendListener bzbRecommendListener = new BzbRecommendView.OnBzbRecommendListener() {

		@Override
		public void onBzbRecommendClicked(byte id) {
			// An installed app is launched; otherwise the pending download is recorded for a later
			// reward and the download link is opened.
			final BzbRecommend recommend = bzbRecommendData.get(id);
			if (recommend != null) {
				if (recommend.isInstall) {
					DeviceUtil.launchApp(ActivityHome.this, recommend.packageName);
				} else {
					BzbRewardManager.toDownload(getApplicationContext(), RoleMainPlayer.getInstance().getIggId(),
							recommend.packageName, recommend.id);
					RecommendManager.getInstance().onRecommend(ActivityHome.this, recommend.downloadUrl);
				}
			}
		}

	};

	/**
	 * bzb icon downloaded
	 */
	private void onBzbRecommendItemIconDownload(byte id, Bitmap iconBitmap) {
		BzbRecommend bzbRecommend = bzbRecommendData.get(id);
		// Each icon arrival adds that entry's view. Once the container holds as many children as
		// there are entries, the panel opens by itself if the server asked for it.
		if (bzbRecommend != null && iconBitmap != null) {
			bzbRecommend.iconBitmap = iconBitmap;
			LinearLayout container = (LinearLayout) findViewById(R.id.bzbRecommendContainer);
			BzbRecommendView.createBzbRecommendViews(ActivityHome.this, container, bzbRecommend, bzbRecommendListener);
			showBzbRecommendEnter();
			ServerBzbRecommendInfo info = MyApplication.getInstance().getServerBzbRecommendInfo();
			if (info != null) {
				if (info.showRecommendDialog && container.getChildCount() == bzbRecommendData.size()) {
					onBZBRecommendClicked(null);
				}
			}
		}
	}

	/**
	 * show bzb recommend
	 */
	private void showBzbRecommendEnter() {
		findViewById(R.id.home_recommend_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * hide bbz
	 */
	private void hideBzbRecommendEnter() {
		findViewById(R.id.home_recommend_layout).setVisibility(View.GONE);
	}

	/***
	 * number of bbz recommend
	 */
	private void showBzbRecommendNum(int count) {
		// The badge appears only for two or more entries; with one it is left as it is.
		if (count > 1) {
			TextView newBzbRecommendNum = (TextView) findViewById(R.id.home_new_recommend);
			newBzbRecommendNum.setVisibility(View.VISIBLE);
			newBzbRecommendNum.setText(String.valueOf(count));
		}
	}

	@Override
	public void onRespBzbReward(MsgRespBzbPushReward bean) {
		DebugUtil.debug("---onRespBzbReward result="+bean.result+",gameType="+bean.gameType+",coin="+bean.coins);
		// Result 0 is success: the coins are shown as a purchase notice, and a known entry is
		// switched to the reward state and the views are rebuilt.
		if ( bean.result == 0) {
			alertBzbReward(bean.coins);
			if (bzbRecommendData != null && bzbRecommendData.containsKey(bean.gameType)) {
				onBzbRecommendAppInstall(bean.gameType);
				reflushBzbView();
			}
		}
	}

	/**
	 * reflush view for reward button
	 */
	private void reflushBzbView() {
		// Removes every view and recreates one per entry; the order follows HashMap iteration,
		// which is not fixed.
		if (bzbRecommendData != null && bzbRecommendData.size() > 0) {
			LinearLayout container = (LinearLayout) findViewById(R.id.bzbRecommendContainer);
			container.removeAllViews();
			for (Byte id : bzbRecommendData.keySet()) {
				BzbRecommendView.createBzbRecommendViews(ActivityHome.this, container, bzbRecommendData.get(id),
						bzbRecommendListener);
			}
			ServerBzbRecommendInfo info = MyApplication.getInstance().getServerBzbRecommendInfo();
			if (info != null) {
				if (info.showNumTag) {
					showBzbRecommendNum(bzbRecommendData.size());
				}
			}
		}
	}

	/**
	 * alert for reward
	 */
	private void alertBzbReward(long coins) {
		// Reuses the purchase notice path to show the reward amount.
		MsgNoticePurchase purchase = new MsgNoticePurchase(coins);
		onReceivePurchase(purchase);
	}

	/**
	 * check Reward bbz recommed
	 */
	private void checkBzbReward() {
		// packages maps each pending package name to its recommendation id.
		HashMap<String, Byte> packages = BzbRewardManager.getBzbRewardId(
				getApplicationContext(), RoleMainPlayer.getInstance().getIggId());
		if (packages != null && packages.size() > 0) {
			int size = packages.size();
			int installCount = 0;
			for (String pkg : packages.keySet()) {
				// Installed packages are marked and their reward is asked for.
				if (DeviceUtil.isAppInstalled(getApplicationContext(), pkg)) {
					byte id = packages.get(pkg);
					onBzbRecommendAppInstall(id);
					HandlerHome.requestBzbReward(id);
					installCount++;
				}
			}
			// Storage is cleared only when every recorded package is installed; until then, each
			// resume asks again for the ones already installed.
			if (installCount == size) {
				BzbRewardManager.clear(getApplicationContext(), RoleMainPlayer.getInstance().getIggId());
			}
			reflushBzbView();
		}
	}

	/**
	 * already install, change button to reward
	 */
	private void onBzbRecommendAppInstall(byte tid) {
		// Unknown ids are ignored; a known entry switches to both installed and rewarded.
		BzbRecommend bzbRecommend = bzbRecommendData.get(tid);
		if (bzbRecommend != null) {
			bzbRecommend.isReward = true;
			bzbRecommend.isInstall = true;
		}
	}

	// ========================bzb end=============

	/**
	 * open recommend PD2 page
	 */
	public void onRecommendPd2Clicked(View v) {
		startNewActivity(ActivityRecommendPd2.class);
	}

	public void onWeekTournamentRoomClicked(View v) {
		DialogWeekTournamentRoom dialog = new DialogWeekTournamentRoom(this);
		// The dialog gets this screen as its join listener and shows the last week-room broadcast.
		dialog.setJoinRoomListener(this);
		dialog.setData(WeekTournamentInviteMgr.getmInstance().getLastMsgCastEnterWeekRoom());
		dialog.show();
	}

	public void updateWeekTournamentRoomNumber(int num) {
		// A positive count shows the room entry with its number; zero or less hides both.
		if (num > 0) {
			if (weekTournamentRoomNumber != null) {
				weekTournamentRoomNumber.setText(String.valueOf(num));
				weekTournamentRoomNumber.setVisibility(View.VISIBLE);
			}
			findViewById(R.id.home_week_tournament_room).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.home_week_tournament_room).setVisibility(View.GONE);
			if (weekTournamentRoomNumber != null) {
				weekTournamentRoomNumber.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onWeekTournamentRoomInfo(MsgCastEnterWeekRoom msg) {
		// Updates are ignored when week tournaments are off.
		if (Configuration.weekTournamentEnable()) {
			int weekRoomNum = msg.getCount();
			updateWeekTournamentRoomNumber(weekRoomNum);
		}
	}

	public void onBbsClicked(View view) {
	}

	@Override
	public void onWeekWinnerRoomInfo(MsgRespWeekWinnerRoomInfo infoRes) {

	}

	@Override
	public void onWeekWinnerRankInfo(MsgRespWeekWinnerRank rankInfoRes) {

	}

	@Override
	public void onWeekWinnerRingLevelInfo(WeekWinnerUserRingLevelInfo info) {
	}

	@Override
	public void onTicketUpdate() {

	}

	private void initLoginEvent() {
		new LoginEventMgr(this, new DialogLoginEvent.OnLoginEventListener() {
			@Override
			public void onLoginEvent(String tag) {
				// A tag that is not numeric becomes -1 and does nothing. 0 opens events, 1 the
				// gold-fee week room, 2 the chips-fee week room and 3 the mall.
				int tagCode = -1;
				try {
					tagCode = Integer.valueOf(tag);
				} catch (Exception e) {
				}
				switch (tagCode) {
				case 0:// new event
					onWebEventClicked();
					break;
				case 1:// gold ring week match room
					onJoinWeekTournamentGoldFeeRoom(1098000);
					break;
				case 2:// chips ring week match room
					onJoinWeekTournamentRoom(WeekTournamentBuyinInfo.FEE_CHIPS, 1078000);
					break;
				case 3:// get chips
					onShowDialogMall();
					break;
				}
			}
		}).init();
	}

	@Override
	public void onNotNowClicked() {

	}




	@Override
	public void onLogoutClicked() {
	}

	public void onNothingTodoClicked(View view) {

	}
}
