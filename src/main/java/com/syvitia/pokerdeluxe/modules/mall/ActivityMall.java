/*
 * Shows a store screen with two grids of purchasable packs, switched by two tab buttons, and runs
 * purchases through a billing manager. Product JSON is first read from Configuration for an
 * immediate render. It is then fetched again over HTTP on a background thread at each onStart, and
 * the handler parses it on the main thread into the shared golds and chips lists that the adapters
 * wrap. Tapping an item calls pay, which connects billing; once setup finishes the listener
 * launches the purchase flow. Each new purchase is posted to a server by VerifyThread, and an
 * accepted reply consumes the purchase token and may send a success broadcast.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.BillingManager;
import com.android.vending.billing.listener.BaseBillingUpdateListener;
import com.android.vending.billing.listener.SimpleBillingUpdateListener;
import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.modules.livesupport.ActivityLiveSupport;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.offer.OfferMgr;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMall extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TAG = "ActivityMall";
	/**
	 * Keys are the raw "pc_point" strings from the product JSON, so only exact string matches find
	 * an icon. "1725" and "900" share an icon, as do the two largest chip amounts.
	 */
	HashMap<String, Integer> iconMap = new HashMap<String, Integer>();
	/**
	 * Raw JSON text of the product array. setupControls, the download thread and the handler
	 * fallback write it, and loadProduct reads it.
	 */
	String productJsonArray = null;
	private GridView goldsGridView, chipsGridView;
	/**
	 * These list instances are never replaced: loadProduct clears and refills them in place. The
	 * adapters built over them in setupControls therefore keep seeing current data and only need
	 * notifyDataSetChanged.
	 */
	private ArrayList<Product> golds = new ArrayList<Product>();
	private ArrayList<Product> chips = new ArrayList<Product>();
	private LayoutInflater factory;
	private GoldsAdapter goldsAdapter;
	private ChipsAdapter chipsAdapter;
	private Button btnTabLeft;
	private Button btnTabRight;
	private Button btnCancel;
	/**
	 * Chooses the visible grid. It defaults to true, is overwritten from the "showChips" intent
	 * extra in onCreate, and is toggled by the tab buttons.
	 */
	private boolean showChips = true;

	/**
	 * Built with the no-argument constructor on the main thread, so handleMessage runs on that
	 * thread's looper. This lets it touch the lists and adapters that the download thread must not
	 * touch.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadProduct();
			// If either list is empty after parsing the downloaded text, the cached configuration
			// copy is restored and parsed again, so an empty or partial server answer does not
			// leave a tab blank.
			if (chips == null || chips.size() <= 0 || golds == null || golds.size() <= 0) {
				productJsonArray = Configuration.getProductData();
				loadProduct();
			}
			chipsAdapter.notifyDataSetChanged();
			goldsAdapter.notifyDataSetChanged();
		}
	};

	private void initIconMap() {
		/** chips **/
		iconMap.put("360000000", R.drawable.getchips_c02);
		iconMap.put("351000000", R.drawable.getchips_c02);
		iconMap.put("180000000", R.drawable.getchips_c03);
		iconMap.put("37500000", R.drawable.getchips_c04);
		iconMap.put("3750000", R.drawable.getchips_c05);
		iconMap.put("1875000", R.drawable.getchips_c06);
		iconMap.put("750000", R.drawable.getchips_c07);
		/** coins **/
		iconMap.put("2500", R.drawable.getchips_g02);
		iconMap.put("1725", R.drawable.getchips_g03);
		iconMap.put("900", R.drawable.getchips_g03);
		iconMap.put("375", R.drawable.getchips_g04);
		iconMap.put("60", R.drawable.getchips_g05);
		iconMap.put("30", R.drawable.getchips_g06);
		iconMap.put("12", R.drawable.getchips_g07);
	}

	/**
	 * Amounts missing from iconMap fall back by flag: "2" gives the chip icon c05 and anything
	 * else the gold icon g05. getProduct passes pc_type here, so for example amount "500" with
	 * type "2" yields getchips_c05.
	 */
	private int getIcon(String amount, String flag) {
		if (!iconMap.containsKey(amount)) {
			if ("2".equals(flag)) {
				return R.drawable.getchips_c05;
			} else {
				return R.drawable.getchips_g05;
			}
		}
		return iconMap.get(amount).intValue();
	}

	/**
	 * Adapter for the golds grid. Unlike ChipsAdapter, it has no old-amount view.
	 */
	private class GoldsAdapter extends BaseAdapter {
		/**
		 * The same list object owned by the activity, so the refills done by loadProduct show up
		 * here.
		 */
		ArrayList<Product> products;

		public GoldsAdapter(ArrayList<Product> products) {
			this.products = products;
		}

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick finds the product by position instead.
			return 0;
		}

		class Holder {
			TextView newAmount;
			TextView memo;
			ImageView icon;
			ImageView rIcon;
			TextView priceDescLeft;
			TextView priceDescCenter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so each row starts
			// from the layout defaults. The branches below set only some views per type; for
			// example, priceDescLeft is left untouched for type 1.
			Holder holder = new Holder();
			convertView = factory.inflate(R.layout.dialog_getchips_item_normal1, null);
			holder.newAmount = (TextView) convertView.findViewById(R.id.dialog_getchips_item_new_amount);
			holder.memo = (TextView) convertView.findViewById(R.id.dialog_getchips_item_memo);
			holder.icon = (ImageView) convertView.findViewById(R.id.dialog_getchips_item_icon);
			holder.rIcon = (ImageView) convertView.findViewById(R.id.dialog_getchips_item_tip);
			holder.priceDescLeft = (TextView) convertView.findViewById(R.id.dialog_getchips_item_price_left);
			holder.priceDescCenter = (TextView) convertView.findViewById(R.id.dialog_getchips_item_price_center);
			convertView.setTag(holder);
			Product product = products.get(position);

			holder.newAmount.setText(product.newAmount);
			if (TextUtils.isEmpty(product.memo)) {
				holder.memo.setVisibility(View.INVISIBLE);
			} else {
				holder.memo.setText(product.memo);
				holder.memo.setVisibility(View.VISIBLE);
			}

			holder.rIcon.setVisibility(View.VISIBLE);
			// Type 1 centres the price and hides the corner badge. Types 3, 2 and 4 put the price
			// on the left and show the hot, best-value and new badges. Any other type sets neither
			// price text nor badge image, yet rIcon stays visible.
			if (product.type == 1) {
				holder.rIcon.setVisibility(View.GONE);
				holder.priceDescCenter.setText(product.priceDesc);
			} else if (product.type == 3) {
				holder.priceDescLeft.setText(product.priceDesc);
				setImageResource(holder.rIcon, R.drawable.getchips_hot);
			} else if (product.type == 2) {
				holder.priceDescLeft.setText(product.priceDesc);
				setImageResource(holder.rIcon, R.drawable.getchips_bestvalue);
			} else if (product.type == 4) {
				holder.priceDescLeft.setText(product.priceDesc);
				setImageResource(holder.rIcon, R.drawable.getchips_new);
			}

			setImageResource(holder.icon, product.drawableId);
			return convertView;
		}
	}

	/**
	 * Renders chip rows in the same way as GoldsAdapter, but from a layout that also has an
	 * old-amount view.
	 */
	private class ChipsAdapter extends BaseAdapter {
		ArrayList<Product> products;

		public ChipsAdapter(ArrayList<Product> products) {
			this.products = products;
		}

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class Holder {
			TextView oldAmount;
			TextView newAmount;
			TextView memo;
			ImageView icon;
			ImageView rIcon;
			TextView priceDescLeft;
			TextView priceDescCenter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = new Holder();
			convertView = factory.inflate(R.layout.dialog_getchips_item_normal, null);
			holder.oldAmount = (TextView) convertView.findViewById(R.id.dialog_getchips_item_old_amount);
			holder.newAmount = (TextView) convertView.findViewById(R.id.dialog_getchips_item_new_amount);
			holder.memo = (TextView) convertView.findViewById(R.id.dialog_getchips_item_memo);
			holder.icon = (ImageView) convertView.findViewById(R.id.dialog_getchips_item_icon);
			holder.rIcon = (ImageView) convertView.findViewById(R.id.dialog_getchips_item_tip);
			holder.priceDescLeft = (TextView) convertView.findViewById(R.id.dialog_getchips_item_price_left);
			holder.priceDescCenter = (TextView) convertView.findViewById(R.id.dialog_getchips_item_price_center);
			convertView.setTag(holder);
			Product product = products.get(position);
			// getProduct fills oldAmount only for pc_type "2", which is the same test that sends
			// an entry to chips, so chip rows built from parsed data show a struck-out old amount.
			if (product.oldAmount != null) {
				holder.oldAmount.setVisibility(View.VISIBLE);
				SpannableString spanString = new SpannableString(product.oldAmount);
				StrikethroughSpan span = new StrikethroughSpan();
				// The strikethrough spans the whole string, from index 0 to its length.
				spanString.setSpan(span, 0, product.oldAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.oldAmount.setText(spanString);
			} else {
				holder.oldAmount.setVisibility(View.GONE);
			}
			holder.newAmount.setText(product.newAmount);

			if (TextUtils.isEmpty(product.memo)) {
				holder.memo.setVisibility(View.INVISIBLE);
			} else {
				holder.memo.setText(product.memo);
				holder.memo.setVisibility(View.VISIBLE);
			}

			holder.rIcon.setVisibility(View.VISIBLE);
			if (product.type == 1) {
				holder.priceDescCenter.setText(product.priceDesc);
				holder.rIcon.setVisibility(View.GONE);
			} else if (product.type == 3) {
				setImageResource(holder.rIcon, R.drawable.getchips_hot);
				holder.priceDescLeft.setText(product.priceDesc);
			} else if (product.type == 2) {
				holder.priceDescLeft.setText(product.priceDesc);
				setImageResource(holder.rIcon, R.drawable.getchips_bestvalue);
			} else if (product.type == 4) {
				holder.priceDescLeft.setText(product.priceDesc);
				setImageResource(holder.rIcon, R.drawable.getchips_new);
			}

			setImageResource(holder.icon, product.drawableId);
			return convertView;
		}
	}

	/**
	 * Parses the array text and walks it from the last element to the first, so each list holds
	 * entries in reverse server order. A missing key or a non-numeric price or point value throws
	 * inside the per-item try, which skips only that entry. Entries with pc_type "2" go to chips
	 * and all others go to golds.
	 */
	private HashMap<String, ArrayList<Product>> getProduct(String jsonObj) throws JSONException {
		HashMap<String, ArrayList<Product>> result = new HashMap<String, ArrayList<Product>>();
		JSONArray tmpJsonArray = new JSONArray(jsonObj);

		ArrayList<Product> golds = new ArrayList<Product>();
		ArrayList<Product> chips = new ArrayList<Product>();
		for (int i = tmpJsonArray.length() - 1; i >= 0; i--) {
			try {
				JSONObject jsonO = tmpJsonArray.getJSONObject(i);
				String id = jsonO.getString("pc_id");
				String amount = jsonO.getString("pc_point");
                // Any entry whose pc_point is exactly "900" is dropped before its other fields are
                // read.
                if("900".equals(amount)) {
                    continue;
                }

				String type = jsonO.getString("pc_type");
				String flagString = jsonO.getString("pc_flag");
				// Stays 1 when pc_flag is not an integer.
				int flag = 1;
				try {
					flag = Integer.valueOf(flagString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				long price = Long.valueOf(jsonO.getString("pcc_price_usd"));

				String priceDesc = jsonO.getString("pcc_price_cfg");
				String memo = jsonO.getString("pcc_memo");
				String free_point = jsonO.getString("pc_free_point");
				// Shown amount is base points plus free points. For example, pc_point "3750000"
				// with pc_free_point "375000" gives 4125000, which is then formatted with "%.3".
				long amountTmp = Long.valueOf(amount) + Long.valueOf(free_point);

				// The struck-out amount is one fifth of the base points, using truncating long
				// division. For example, 3750000 / 5 = 750000.
				String oldAmount = "2".equals(type) ? StringUtil.getValueAuto10K(Long.valueOf(amount) / 5L) : null;
				// pc_type, not pc_flag, is passed as the flag, so an unknown chip amount still
				// gets a chip icon.
				int drawableId = getIcon(amount, type);
				String newAmount = StringUtil.getValueAuto10K(amountTmp, "%.3");
				String unit = Configuration.getPriceUnit();
                String priceMask = Configuration.getPriceMark();
				Product toAdd = new Product(id, price, priceDesc, oldAmount, newAmount, memo, drawableId, flag, unit, priceMask);
				if ("2".equals(type)) {
					chips.add(toAdd);
				} else {
					golds.add(toAdd);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		result.put("golds", golds);
		result.put("chips", chips);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mall);
		setupControls();

		DebugUtil.debug("DialogMall onCreate");

		// setupControls has already run; onStart applies this value through tabSwitch.
		showChips = getIntent().getBooleanExtra("showChips", true);

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_billing_success");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Every start triggers a fresh download, while tabSwitch shows the right grid at once using
	 * the data already loaded.
	 */
	protected void onStart() {
		super.onStart();
		loadMallDataFromWeb();
		tabSwitch();
	}

	private void loadMallDataFromWeb() {
		// Network I/O runs off the main thread and only hands results back through handler. Any
		// exception or OutOfMemoryError ends the thread without sending a message, so the screen
		// keeps the products it already has.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					productJsonArray = NetTool.executeHttpGet(Config.getProducUrl());
					handler.obtainMessage().sendToTarget();
				} catch (OutOfMemoryError e) {

				} catch (Exception e) {
				}
			}
		}).start();
	}

	@Override
	public void onClick(View view) {

		// Tab clicks act only when they change the current tab, which avoids redundant background
		// resets.
		if (view == btnTabLeft) {
			if (!showChips) {
				showChips = true;
				tabSwitch();
			}
		} else if (view == btnTabRight) {
			if (showChips) {
				showChips = false;
				tabSwitch();
			}
		} else if (view == btnCancel) {
			finish();
		}
	}

	public void onNotSupport() {
		showAlertDialog(getResources().getString(R.string.billing_support));
	}

	public void onTryAgainLater() {
		Toast.makeText(this, getString(R.string.billing_try_later), Toast.LENGTH_LONG).show();
	}

	public void setShowChips(boolean showChips) {
		this.showChips = showChips;
	}

	/**
	 * getProduct builds new lists before anything is cleared, so any exception, including one from
	 * null or non-array text, leaves the current golds and chips untouched.
	 */
	private void loadProduct() {
		try {
			HashMap<String, ArrayList<Product>> map = getProduct(productJsonArray);
			golds.clear();
			chips.clear();
			golds.addAll(map.get("golds"));
			chips.addAll(map.get("chips"));
		} catch (Exception e) {
		}
	}

	private void setupControls() {
		factory = LayoutInflater.from(this);
		// The cached configuration JSON gives the grids content before the download finishes.
		productJsonArray = Configuration.getProductData();
		btnTabLeft = (Button) findViewById(R.id.dialog_mall_getchips);
		btnTabRight = (Button) findViewById(R.id.dialog_mall_getgold);
		btnCancel = (Button) findViewById(R.id.dialog_mall_cancel);
		chipsGridView = (GridView) findViewById(R.id.dialog_mall_chips_gridview);
		goldsGridView = (GridView) findViewById(R.id.dialog_mall_golds_gridview);

		TextView liveSupport = (TextView) findViewById(R.id.layout_welcome_ls);
		liveSupport.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// With live support configured, a click opens ActivityLiveSupport. Otherwise the text's
		// drawables are removed, and a click shows a subject picker that leads to an email
		// chooser.
		if (Configuration.hasLiveSupport()) {
			liveSupport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLiveSupportClicked(v);
				}
			});
		} else {
			liveSupport.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			liveSupport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLiveSupportClicked();
				}
			});
		}

		ImageView offer_image = (ImageView)findViewById(R.id.dialog_mall_free_chips);
		// Visibility is only ever raised here, never lowered; the click listener is attached
		// either way.
		if (OfferMgr.getInstance().normalOfferEnable()) {
			offer_image.setVisibility(View.VISIBLE);
		}
		offer_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onOfferClicked();
			}
		});

		// Must run before loadProduct, because getProduct looks up icons through iconMap while
		// building each Product.
		initIconMap();
		loadProduct();
		chipsAdapter = new ChipsAdapter(chips);
		goldsAdapter = new GoldsAdapter(golds);
		btnTabLeft.setOnClickListener(this);
		btnTabRight.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		chipsGridView.setOnItemClickListener(this);
		chipsGridView.setAdapter(chipsAdapter);
		goldsGridView.setOnItemClickListener(this);
		goldsGridView.setAdapter(goldsAdapter);
	}

	private void tabSwitch() {
		if (showChips) {
			showChips();
		} else {
			showGold();
		}
	}

	private void showChips() {
		setBackgroundResource(btnTabLeft, R.drawable.tab_left_select);
		setBackgroundResource(btnTabRight, R.drawable.btn_tab_right);
		chipsGridView.setVisibility(View.VISIBLE);
		goldsGridView.setVisibility(View.GONE);
	}

	private void showGold() {
		setBackgroundResource(btnTabLeft, R.drawable.btn_tab_left);
		setBackgroundResource(btnTabRight, R.drawable.tab_right_select);
		chipsGridView.setVisibility(View.GONE);
		goldsGridView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reading the item from the clicked grid's own adapter lets one listener serve both grids.
		Product product = (Product) parent.getAdapter().getItem(position);
		// The callback is empty; the purchase continues in billingUpdateListener once setup
		// finishes.
		pay(product.id, () -> {});
	}

	private void onLiveSupportClicked(View view) {
		try {
			ActivityLiveSupport.toLiveSupport(this, false);
		} catch (Exception e) {
			e.printStackTrace();
			// If the helper throws, the activity is started directly with a plain intent.
			startActivity(new Intent(this, ActivityLiveSupport.class));
		}
	}

	private void onOfferClicked() {
		OfferMgr.getInstance().showNormalOffer(this);
	}

	private void onLiveSupportClicked(String subject) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String[] address = { getString(R.string.live_support_email) };
		intent.putExtra(Intent.EXTRA_EMAIL, address);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The "message/rfc822" type limits the chooser to apps that handle email. If starting it
		// throws, a toast is shown instead.
		intent.setType("message/rfc822");

		try {
			Intent chooser = Intent.createChooser(intent, getString(R.string.friend_invite_send_via));
			startActivity(chooser);

		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.friend_invite_app_uninstall, "Email"), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the subject list from resources; the chosen string becomes the email subject in the
	 * overload above.
	 */
	public void onLiveSupportClicked() {
		final String[] items = getResources().getStringArray(R.array.live_support_subject);
		new AlertDialog.Builder(this).setTitle(R.string.live_support_dialog_subject).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				onLiveSupportClicked(items[i]);
			}
		}).show();
	}

	/**
	 * An OutOfMemoryError while decoding is swallowed, so the view keeps whatever image it had.
	 */
	private void setImageResource(ImageView view, int resId) {
		try {
			view.setImageResource(resId);
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Same guard as setImageResource, applied to backgrounds.
	 */
	private void setBackgroundResource(View view, int resId) {
		try {
			view.setBackgroundResource(resId);
		} catch (OutOfMemoryError e) {
		}
	}

	private void onUnknowError() {
		showAlertDialog(getResources().getString(R.string.billing_unknow_error));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Created lazily on the first pay and reused for later purchases and consumption.
	 */
	private BillingManager billingManager;
	/**
	 * Kept because the purchase flow is launched later, from onBillingClientSetupFinished, not
	 * from pay itself.
	 */
	private String productId;

	/**
	 * Stores the sku and then connects the service; the launch happens in the setup callback using
	 * productId. A second pay before setup finishes replaces productId, so only the latest sku is
	 * launched.
	 */
	public void pay(String sku, final Runnable callback) {
		this.productId = sku;
		if (billingManager == null) {
			billingManager = new BillingManager(this, billingUpdateListener);
		}
		this.billingManager.startServiceConnection(callback);
	}

	/**
	 * Does nothing if billing was never started or the token is null.
	 */
	private void consume(String token) {
		if (this.billingManager != null && token != null) {
			this.billingManager.consumeAsync(token);
		}
	}

	/**
	 * 通知服务端
	 * 
	 * @param purchase
	 */
	private void tellServer(final Purchase purchase) {
		// Logs the order id, the first product id (or an empty string when there are none), the
		// token and the purchase time.
		Log.e(TAG, "通知服务端：" + String.format("orderId=%s,sku=%s,purchaseToken=%s,purchaseTime=%s", purchase.getOrderId(), purchase.getProducts().isEmpty() ? "" : purchase.getProducts().get(0), purchase.getPurchaseToken(), purchase.getPurchaseTime()));
		new VerifyThread(purchase, new VerifyFinishedListener() {
			@Override
			public void onVerifyFinished(final Purchase purchase, int code) {
				// Only codes 0, 1 and 2 lead to consumption; any other code leaves the purchase
				// unconsumed and shows nothing.
				if (code == 0 || code == 1 || code == 2) {
					// onVerifyFinished runs on VerifyThread, so consumption and the broadcast are
					// moved to the UI thread.
					runOnUiThread(() -> {
						consume(purchase.getPurchaseToken());
						// The success broadcast is sent only when a VIP package name is
						// configured.
						if (Configuration.getVipPackageName() != null) {
							try {
								MyApplication app = MyApplication.getInstance();
								app.sendBroadcast(new Intent("action_billing_success"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		}).start();
	}

	BaseBillingUpdateListener billingUpdateListener = new SimpleBillingUpdateListener() {
		@Override
		public void onBillingClientSetupFinished() {
			Log.e(TAG, "onBillingClientSetupFinished");
			if (billingManager != null) {
				// Purchase history is queried before the flow for the stored productId is
				// launched.
				billingManager.queryPurchaseHistoryAsync("inapp");
				billingManager.launchBillingFlow(productId, "inapp");
			}
		}

		@Override
		public void onPurchasesUpdated(List<Purchase> purchases) {
			if (purchases != null && purchases.size() > 0) {
				Log.e(TAG, "购买成功返回");
				for (Purchase purchase : purchases) {
					// orderIdsList makes sure each order id is sent to tellServer only once per
					// activity instance. The list lives in memory only and starts empty when the
					// activity is recreated.
					if (!orderIdsList.contains(purchase.getOrderId())) {
						orderIdsList.add(purchase.getOrderId());
						Log.e(TAG, "购买成功：" + purchase.toString());
						tellServer(purchase);
					}
				}
			}
		}

		@Override
		public void onPurchasesCancel() {
			Log.e(TAG, "取消购买");
		}

		@Override
		public void onPurchasesFailure(int errorCode, String msg) {
			Log.e(TAG, "购买失败[code：" + errorCode + ",message：" + msg + "]");
			// Codes -2 and 3 show the not-supported alert, 0 is ignored, and every other code
			// shows the unknown-error alert.
			switch (errorCode) {
			case -2:
			case 3:
				onNotSupport();
				break;
			case 0:
				break;
			default:
				onUnknowError();
			}
		}
	};
	/**
	 * Declared after the listener, but the listener reads it only at runtime, by which point field
	 * initialisation is complete.
	 */
	List<String> orderIdsList = new ArrayList<>();

	@Override
	protected boolean needShowWeekTournamentInvite() {
		return false;
	}

	/**
	 * Receives the purchase and the integer "code" parsed from the verification reply, on the
	 * verifying thread.
	 */
	interface VerifyFinishedListener {
		public void onVerifyFinished(Purchase purchase, int code);
	}

	/**
	 * Posts the purchase JSON and signature, with the user id, device id and app version, to the
	 * chips URL, then reports the reply's "code". The listener is never called when the response
	 * is null or empty, or when it lacks an integer "code".
	 */
	class VerifyThread extends Thread {
		Purchase purchase;
		private VerifyFinishedListener listener;

		public VerifyThread(Purchase purchase, VerifyFinishedListener listener) {
			this.listener = listener;
			this.purchase = purchase;
		}

		@Override
		public void run() {
			super.run();
			Map<String, String> params = new HashMap<>();
			params.put("signed_data", purchase.getOriginalJson());
			params.put("signature", purchase.getSignature());
			params.put("u_id", RoleMainPlayer.getInstance().getIggidPromise(MyApplication.getInstance()));
			// These two calls share one try block, so if device_id throws, client_ver is also
			// skipped, but the request is still sent without them.
			try {
				params.put("device_id", DeviceUtil.getLocalMacAddress(MyApplication.getInstance()));
				params.put("client_ver", UEHandler.getAppVersionName(MyApplication.getInstance()));
			} catch (Exception e) {
			}

			String response = NetTool.httpPost(Config.getChipsUrl(), params);
			DebugUtil.debug("Server Verify: %s", response);
			if (null != response && response.length() > 0) {
				int code = -1;
				try {
					JSONObject jsonobj = new JSONObject(response);
					code = jsonobj.getInt("code");
					if (listener != null) {
						listener.onVerifyFinished(purchase, code);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				DebugUtil.error("verify response is null");
			}
		}
	}
}
