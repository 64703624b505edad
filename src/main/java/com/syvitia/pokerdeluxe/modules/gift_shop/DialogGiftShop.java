/*
 * Runs a gift shop dialog with four category tabs, each backed by a horizontal pager whose grid
 * pages are built the first time that tab is selected. Clicking a grid cell sets itemId and two
 * prices: the single price, and that price times the number of seated players. Each buy button
 * checks the player's chips or golds against its price and either opens a top-up dialog or sends a
 * buy request. Buying for oneself first refreshes the item list and waits for onReceiveItemList,
 * which asks for confirmation if the item is already owned. Call setSeatId before show(), because
 * onStart reads buyPerson when it sets the button text.
 */
package com.syvitia.pokerdeluxe.modules.gift_shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.DialogProgress;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerGiftShop;
import com.syvitia.pokerdeluxe.handler.HandlerPlayerItems;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreChips;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalPager;
import com.syvitia.pokerdeluxe.widget.PageDotView;
import com.syvitia.pokerdeluxe.widget.RowPageLayout;

import java.util.ArrayList;
import java.util.List;

public class DialogGiftShop extends DialogBase implements
		android.view.View.OnClickListener, RowPageLayout.OnItemClickListener,
		HorizontalPager.OnScrollListener, HandlerPlayerItems.OnReceiveItemListListener,
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

	/**
	 * Values of buyPerson, chosen in setSeatId by comparing the seat with the local player's seat.
	 */
	private final int	BUY_PERSON_FOR_ME		= 1;
	private final int	BUY_PERSON_FOR_OTHER	= 2;

	// 创建礼物面板对应的个数
	private final int	NUM_PAGE		= 10;
	// 标记对应的类型礼物是否创建了
	private boolean[]	pagesFlag		= new boolean[4];
	// 顶部的几个按钮
	private Button[]	btnTypes		= new Button[4];
	// 每个按钮对应的要显示的Pager
	private HorizontalPager[]	horizontalPagers	= new HorizontalPager[4];
	// 购买按钮
	private Button[]	btnBuys			= new Button[2];
	// 当前选中的座位号
	private int			seatId			= -1;
	// 自己购买还是给别人购买
	private int			buyPerson		= BUY_PERSON_FOR_ME;
	// 当前选中的礼物Id
	private int			itemId			= 0;

	// 购买给自己时候的价格
	private long		priceForMe		= 0;
	// 购买给全部人时候的价格
	private long		priceForEveryOne	= 0;

	// 当前所选类型
	private int			eItemsType		= 0;

	/**
	 * Holder of the highlighted grid cell, kept so its normal background can be restored when
	 * another cell is picked or the dialog is shown again.
	 */
	private Holder		curHolder;

	// 指示点
	private PageDotView	pageDotView;

	/**
	 * Passes the chip top-up dialog's "show mall" request on to dialogGiftShopLis; if no listener
	 * is set, nothing happens.
	 */
	private DialogMoreChips.DialogGetMoreListener dialogGetMore = new DialogMoreChips.DialogGetMoreListener() {
		
		@Override
		public void onShowDialogMall() {
			if (dialogGiftShopLis !=null) {
				dialogGiftShopLis.onShowGetChipMall();
			}
		}
	};
	
	private DialogMoreGold.DialogGetGoldListener dialogGetGold = new DialogMoreGold.DialogGetGoldListener() {
		
		@Override
		public void onShowDialogGold() {
			if (dialogGiftShopLis != null) {
				dialogGiftShopLis.onShowGetGoldMall();
			}
		}
	};

	private DialogGiftShopListener dialogGiftShopLis;
	
	private Activity activity;
	private LayoutInflater inflater;
	private DialogProgress dialogProgress;
	private DialogAlert dialogAlert;
	
	/**
	 * Both alert buttons route to onClick(DialogInterface, int), where only the positive button
	 * sends the self-purchase.
	 */
	public DialogGiftShop(Activity activity) {
		super(activity, R.style.dialog_no_frame);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		dialogAlert = new DialogAlert(activity);
		dialogAlert.setPositiveClickListener(this, activity.getString(R.string.button_continue));
		dialogAlert.setNegtiveClickListener(this, activity.getString(R.string.button_cancel));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_giftshop);
		// Dismissing runs onDismiss, which clears the gift bitmap cache.
		setOnDismissListener(this);

		setupControls();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Registered here and removed in onStop, so onReceiveItemList only arrives while the
		// dialog is showing.
		HandlerPlayerItems.getInstance().addOnReceiveItemListListener(this);

		// The selection is cleared on every show, so a buy button does nothing until an item is
		// clicked again.
		itemId = 0;
		priceForMe = 0;
		priceForEveryOne = 0;

		if (curHolder != null) {
			setBackgroundResource(curHolder.parent, curHolder.bgDrawableId);
			curHolder = null;
		}

		// Builds the food pages on first show; the other tabs may still have no pages, which is
		// why the resets below check pagesFlag.
		selectPageByType(0);

		// 回到第一页
		horizontalPagers[0].setCurrentPage(0);
		if (pagesFlag[2]) {
			horizontalPagers[2].setCurrentPage(0);
		}
		if (pagesFlag[3]) {
			horizontalPagers[3].setCurrentPage(0);
		}
		if (pagesFlag[1]) {
			horizontalPagers[1].setCurrentPage(0);
		}

		// 更新GiftShop按钮状态
		updateGiftShopButtons();

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Also cleared when the dialog stops, dropping icons loaded for the grid.
		GiftBitmapCache.getInstance().clearCache();
		HandlerPlayerItems.getInstance().removeOnReceiveItemListListener(this);
	}

	public void setSeatId(int inSeatId) {
		seatId = inSeatId;
		if (seatId == GameRoomMgr.getInstance().getRoleMainPlayerSeatId()) {
			buyPerson = BUY_PERSON_FOR_ME;
		} else {
			buyPerson = BUY_PERSON_FOR_OTHER;
		}
	}

	private void setupControls() {
		btnTypes[0] = (Button) findViewById(R.id.dialog_giftshop_food);
		btnTypes[0].setOnClickListener(this);

		btnTypes[1] = (Button) findViewById(R.id.dialog_giftshop_luxury);
		btnTypes[1].setOnClickListener(this);

		btnTypes[2] = (Button) findViewById(R.id.dialog_giftshop_smoke);
		btnTypes[2].setOnClickListener(this);

		btnTypes[3] = (Button) findViewById(R.id.dialog_giftshop_entertainment);
		btnTypes[3].setOnClickListener(this);

		horizontalPagers[0] = (HorizontalPager) findViewById(R.id.dialog_giftshop_horizontalpager_food);
		horizontalPagers[1] = (HorizontalPager) findViewById(R.id.dialog_giftshop_horizontalpager_luxury);
		horizontalPagers[2] = (HorizontalPager) findViewById(R.id.dialog_giftshop_horizontalpager_smoke);
		horizontalPagers[3] = (HorizontalPager) findViewById(R.id.dialog_giftshop_horizontalpager_entertaiment);

		btnBuys[0] = (Button) findViewById(R.id.dialog_giftshop_buy_me);
		btnBuys[0].setOnClickListener(this);

		btnBuys[1] = (Button) findViewById(R.id.dialog_giftshop_buy_everyone);
		btnBuys[1].setOnClickListener(this);

		Button btn_close = (Button) findViewById(R.id.dialog_giftshop_close);
		btn_close.setOnClickListener(this);

		pageDotView = (PageDotView) findViewById(R.id.dialog_giftshop_page_dot);

		// All tabs start unbuilt, so each one creates its pages on its first selection.
		for (int i = 0; i < pagesFlag.length; i++) {
			pagesFlag[i] = false;
		}
	}

	/** 更新按钮(Buy) */
	public void updateGiftShopButtons() {
		// Buttons exist only after setupControls has run in onCreate, so calls made before the
		// first show do nothing.
		if (btnBuys[1] == null) {
			return;
		}
		// The first button buys for the chosen seat's player (setSeatId), not always the local one.
		btnBuys[0].setText(buyPerson == BUY_PERSON_FOR_ME ? R.string.giftshop_buy_for_me : R.string.giftshop_buy_for_player);

		// The everyone button is shown only while the local player is seated.
		if (GameRoomMgr.getInstance().isRoleMainPlayerSitDown()) {
			btnBuys[1].setVisibility(View.VISIBLE);
		} else {
			btnBuys[1].setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.dialog_giftshop_close: {
			dismissThis();
		}
			break;

		case R.id.dialog_giftshop_food:
			selectPageByType(0);
			break;
		case R.id.dialog_giftshop_luxury:
			selectPageByType(1);
			break;
		case R.id.dialog_giftshop_smoke:
			selectPageByType(2);
			break;
		case R.id.dialog_giftshop_entertainment:
			selectPageByType(3);
			break;

		case R.id.dialog_giftshop_buy_me:
			onForMeClicked(view);
			break;

		case R.id.dialog_giftshop_buy_everyone:
			onForEveryOneClicked(view);
			break;

		default:
			break;
		}
	}

	/** 选中对应的类型面板 */
	private void selectPageByType(int itemType) {
		// 如果没有创建则创建新的
		if (!pagesFlag[itemType]) {
			createPagers(itemType);
			pagesFlag[itemType] = true;
		}
		eItemsType = itemType;
		// Switching tabs clears itemId, but the old cell keeps its highlight and the prices are
		// kept.
		itemId = 0;

		for (int i = 0; i < btnTypes.length; i++) {
			// The scroll listener is removed from every pager and re-added only on the visible
			// one, so page dots follow the shown tab and no pager holds the listener twice.
			horizontalPagers[i].removeOnScrollListener(this);

			if (i == itemType) {
				// The first tab uses the left-edge drawable, the last tab the right-edge one, and
				// the others the center one.
				if (i == 0) {
					setBackgroundResource(btnTypes[i],
							R.drawable.tab_left_select);
				} else if (i == (btnTypes.length - 1)) {
					setBackgroundResource(btnTypes[i],
							R.drawable.tab_right_select);
				} else {
					setBackgroundResource(btnTypes[i],
							R.drawable.tab_center_select);
				}

				horizontalPagers[i].setVisibility(View.VISIBLE);
				horizontalPagers[i].addOnScrollListener(this);
				horizontalPagers[i].setCurrentPage(0);
			} else {
				if (i == 0) {
					setBackgroundResource(btnTypes[i], R.drawable.btn_tab_left);
				} else if (i == (btnTypes.length - 1)) {
					setBackgroundResource(btnTypes[i],
							R.drawable.btn_tab_right);
				} else {
					setBackgroundResource(btnTypes[i],
							R.drawable.btn_tab_middle);
				}

				horizontalPagers[i].setVisibility(View.GONE);
				horizontalPagers[i].setCurrentPage(0);
			}
		}
	}

	/** 创建礼物面板 */
	private void createPagers(int itemType) {
		// Template ids without item data are skipped before pages are built.
		List<GiftShopItemTemplate> items = new ArrayList<GiftShopItemTemplate>();

		int[] itemIds = GiftShopTemplate.getItemsByType(itemType);
		if (itemIds == null) {
			return;
		}

		for (int i = 0; i < itemIds.length; i++) {
			GiftShopItemTemplate itemInfo = GiftShopTemplate.findGiftShopItemData(itemIds[i]);
			if (itemInfo != null) {
				items.add(itemInfo);
			}
		}

		// For example, 23 items give ceil(23 / 10) = 3 pages holding 10, 10 and 3 items.
		int numPages = (int) Math.ceil((float) items.size() / (float) NUM_PAGE);
		for (int i = 0; i < numPages; i++) {
			List<GiftShopItemTemplate> pageItems = new ArrayList<GiftShopItemTemplate>();

			int index = i * NUM_PAGE;
			for (int j = 0; j < NUM_PAGE && index < items.size(); j++, index++) {
				pageItems.add(items.get(index));
			}

			RowPageLayout header_pager = new RowPageLayout(getContext());
			header_pager.setRowCount(5);
			header_pager.setAdapter(new GridAdapter(pageItems));
			// onItemClick uses the page index stored in the tag to turn a cell position into an
			// index in the full id list.
			header_pager.setTag(i);

			header_pager.setOnItemClickListener(this);

			horizontalPagers[itemType].addView(header_pager);
		}
	}

	// for me
	private void onForMeClicked(View view) {
		// Needs a selected item with a nonzero price; otherwise the click does nothing.
		GiftShopItemTemplate itemInfo = GiftShopTemplate
				.findGiftShopItemData(itemId);
		if (itemInfo == null) {
			return;
		}

		PlayerInfo playInfo = RoleMainPlayer.getInstance();
		if (playInfo == null) {
			return;
		}

		if (priceForMe == 0) {
			return;
		}

		// Chips are checked first, so an item with both prices set is judged by chips only.
		if (itemInfo.chips > 0) {
			if (playInfo.getChips() < priceForMe) {
				// 筹码不足,前往购买筹码界面
				dismissThis();

				DialogMoreChips dlgMoreChips = new DialogMoreChips(getContext());
				dlgMoreChips.setListener(dialogGetMore);
				dlgMoreChips.show();
				return;
			}
		} else if (itemInfo.golds > 0) {
			if (playInfo.getGolds() < priceForMe) {
				// 金币不足,前往购买金币界面
				dismissThis();

				DialogMoreGold dlgMoreGold = new DialogMoreGold(getContext());
				dlgMoreGold.setListener(dialogGetGold);
				dlgMoreGold.show();
				return;
			}
		}

		// Buying for oneself continues in onReceiveItemList once the refreshed list arrives; the
		// progress dialog covers the wait.
		if (buyPerson == BUY_PERSON_FOR_ME) {
			// 先刷新道具列表,收到后再判断是否已拥有此道具
			HandlerPlayerItems.getInstance().requestPlayItemList();
			
			dialogProgress = new DialogProgress(getContext());
			dialogProgress.show();
		} else {
			// For another seat, a player whose isPd2 is true gets a toast instead of a gift;
			// otherwise the request goes out with that seat id.
			PlayerInfo info = GameRoomMgr.getInstance().findRoomPlayer(GameRoomMgr.getInstance().getSeatInfo(seatId).getUserID());
			if (info !=null && info.isPd2()) {
				ActivityGameRoom.getInstance().showToastMsgBox(activity.getString(R.string.unsupport_send_gift, info.getName()));
				dismissThis();
			}else {
				HandlerGiftShop.getInstance().requestBuyItem(itemId, seatId);
				dismissThis();
			}
		}

	}

	// for everyone
	private void onForEveryOneClicked(View view) {
		// Same checks as onForMeClicked, but against the all-players price.
		GiftShopItemTemplate itemInfo = GiftShopTemplate
				.findGiftShopItemData(itemId);
		if (itemInfo == null) {
			return;
		}

		PlayerInfo playInfo = RoleMainPlayer.getInstance();
		if (playInfo == null) {
			return;
		}

		if (priceForEveryOne == 0) {
			return;
		}

		if (itemInfo.chips > 0) {
			if (playInfo.getChips() < priceForEveryOne) {
				// 筹码不足,前往购买筹码界面
				dismissThis();
				
				DialogMoreChips dlgMoreChips = new DialogMoreChips(getContext());
				dlgMoreChips.setListener(dialogGetMore);
				dlgMoreChips.show();
				return;
			}
		} else if (itemInfo.golds > 0) {
			if (playInfo.getGolds() < priceForEveryOne) {
				// 金币不足,前往购买金币界面
				dismissThis();
				
				DialogMoreGold dlgMoreGold = new DialogMoreGold(getContext());
				dlgMoreGold.setListener(dialogGetGold);
				dlgMoreGold.show();
				return;
			}
		}

		// Target -1 is used here; the self-purchase passes -2 and a single player passes their
		// seat id.
		HandlerGiftShop.getInstance().requestBuyItem(itemId, -1);
		dismissThis();
		// The room activity is told about the group gift after the request is sent.
		if (activity != null && activity instanceof ActivityGameRoom) {
			((ActivityGameRoom) activity).onForEveryOneGift();
		}
	}

	@Override
	public void onItemClick(RowPageLayout parent, View view, int position) {

		// The bitmap cache is cleared on every cell click, before the selection is checked.
		freeIconMemory();
		int[] itemIds = GiftShopTemplate.getItemsByType(eItemsType);
		if (itemIds == null) {
			return;
		}
		Integer page = (Integer) parent.getTag();
		if (page == null) {
			return;
		}
		// Turns the in-page position into an index in the full list; for example, cell 3 on page 2
		// gives 2 * 10 + 3 = 23.
		position = page * NUM_PAGE + position;
		if (position < 0 || position >= itemIds.length) {
			return;
		}
		int index = itemIds[position];

		Holder holder = (Holder) view.getTag();
		// Clicking the selected item again deselects it, zeroes both prices and restores its
		// normal background.
		if (index == itemId) {
			itemId = 0;
			priceForMe = 0;
			priceForEveryOne = 0;
			setBackgroundResource(view, holder.bgDrawableId);
			curHolder = null;
		} else {
			itemId = index;
			setBackgroundResource(view, R.drawable.gifts_block_select);
			
			if (curHolder != null) {
				setBackgroundResource(curHolder.parent, curHolder.bgDrawableId);
			}
			
			curHolder = holder;

			GiftShopItemTemplate itemInfo = GiftShopTemplate.findGiftShopItemData(itemId);
			if (itemInfo == null) {
				return;
			}

			// Gold price wins over chips; for example, golds 50 with 4 seated players gives
			// priceForMe 50 and priceForEveryOne 200.
			long price = itemInfo.chips;
			if (itemInfo.golds > 0) {
				price = itemInfo.golds;
			}
			priceForMe = price;
			priceForEveryOne = price * GameRoomMgr.getInstance().getNumPlayersOnSeat();
		}
	}

	public void setGiftShopListener(DialogGiftShopListener listener) {
		dialogGiftShopLis = listener;
	}

	/********************************************************************································
	 *                                 私有类
	 ********************************************************************************************/
	/** Grid适配器 */
	private class GridAdapter extends BaseAdapter {

		/**
		 * Items for one page only, at most NUM_PAGE of them.
		 */
		private List<GiftShopItemTemplate> list;

		public GridAdapter(List<GiftShopItemTemplate> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Clicks are resolved through the view tag and page index, not through getItem.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses the Holder stored on a recycled view, sets the icon, name and price, and records
		 * the background in bgDrawableId so a later deselect can restore it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				view = inflater.inflate(R.layout.griditem_giftshop, null);
				holder.parent = view.findViewById(R.id.griditem_giftshop_bg);
				holder.icon = (ImageView) view.findViewById(R.id.griditem_giftshop_icon);
				holder.price = (TextView) view.findViewById(R.id.griditem_giftshop_price);
				holder.ivGiftIcon = (ImageView) view.findViewById(R.id.item_gift_icon);
				holder.title = (TextView) view.findViewById(R.id.griditem_giftshop_title);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}

			GiftShopItemTemplate itemInfo = list.get(position);
			// A null entry returns the view as it is, so a recycled view keeps its previous
			// contents.
			if (itemInfo == null) {
				return view;
			}
			Bitmap bitmap = getBitmap(itemInfo.id);
			if (bitmap != null) {
				holder.icon.setImageBitmap(bitmap);
			}

			holder.title.setText(itemInfo.name);
			// The chips price takes precedence here too; an item priced in neither currency keeps
			// the recycled view's price and background.
			if (itemInfo.chips > 0) {
				try {
					holder.ivGiftIcon.setImageResource(R.drawable.top_chips_ico);
				} catch (OutOfMemoryError e) {
				}
				holder.price.setText(StringUtil.getValueWithComma(itemInfo.chips));
				setBackgroundResource(holder.parent, R.drawable.gifts_block);
				holder.bgDrawableId = R.drawable.gifts_block;
			} else if (itemInfo.golds > 0) {
				try {
					holder.ivGiftIcon.setImageResource(R.drawable.top_gold_ico);
				} catch (OutOfMemoryError e) {
				}
				holder.price.setText(StringUtil.getValueWithComma(itemInfo.golds));
				setBackgroundResource(holder.parent,
						R.drawable.gifts_block_gold);
				holder.bgDrawableId = R.drawable.gifts_block_gold;
			}
			return view;
		}

	}

	/**
	 * bgDrawableId is the cell's unselected background, gifts_block for chips or gifts_block_gold
	 * for golds.
	 */
	private class Holder {
		int			bgDrawableId;
		View		parent;
		TextView	title, price;
		ImageView	icon, ivGiftIcon;
	}

	/**
	 * Returns null if loading runs out of memory, and the icon then keeps its previous image.
	 */
	private Bitmap getBitmap(int itemid) {
		Bitmap bitmap = null;
		try {
			bitmap = GiftBitmapCache.getInstance().getBitmap(itemid,
					getContext());
		} catch (OutOfMemoryError e) {
		}

		return bitmap;
	}
	
	/**
	 * Called when the player lacks chips or golds and chooses to open the matching mall.
	 */
	public interface DialogGiftShopListener{
		void onShowGetChipMall();
		void onShowGetGoldMall();
	}

	@Override
	public void onScroll(int scrollX) {
	}

	@Override
	public void onViewScrollFinished(HorizontalPager view, int currentPage) {
		// The number of dots equals the number of pages in the scrolled pager.
		pageDotView.setDots(view.getChildCount(), currentPage);

	}

	@Override
	public void onReceiveItemList() {
		// The progress dialog shown by onForMeClicked is closed first.
		if (dialogProgress != null && dialogProgress.isShowing()) {
			dialogProgress.dismiss();
		}
		// 当前玩家看看已经拥有此道具没有,如果已经拥有的话,需要提示是否要购买
		if (PlayerItemMgr.getInstance().findItemByType(itemId) != null) {
			// An item the player already owns needs confirmation; the positive button buys it in
			// onClick(DialogInterface, int).
			dialogAlert.setText(getContext().getString(R.string.dialog_alert_title),getContext().getString(R.string.dialog_alert_tip));
			dialogAlert.show();
		}else {
			// An item the player does not own is bought right away with the self target -2.
			HandlerGiftShop.getInstance().requestBuyItem(itemId, -2);
			dismissThis();
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Continue sends the self-purchase and closes both dialogs; cancel closes only the alert,
		// so the shop stays open.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// 点击发送
			HandlerGiftShop.getInstance().requestBuyItem(itemId, -2);
			dialog.dismiss();
			dismissThis();
		}else if (which == DialogInterface.BUTTON_NEGATIVE) {
			dialog.dismiss();
		}
	}

	//免内存
	@Override
	public void onDismiss(DialogInterface dialog) {
		freeIconMemory();
	}

	private void freeIconMemory() {
		GiftBitmapCache.getInstance().clearCache();
	}
	
	/**
	 * Dismisses only while the host activity exists and is not finishing.
	 */
	private void dismissThis(){
		if (activity != null && !activity.isFinishing()) {
			dismiss();
		}
	}
	
	/**
	 * Out-of-memory errors while loading the drawable are swallowed, and the view keeps its
	 * previous background.
	 */
	private void setBackgroundResource(View view, int resId){
		try {
			view.setBackgroundResource(resId);
		} catch (OutOfMemoryError e) {
		}
	}
}
