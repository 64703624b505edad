/*
 * Shows the main player's profile in a frameless dialog with three tabs (profile statistics, owned
 * gift items and week-tournament trinkets), each a page of one ViewFlipper. The dialog registers
 * with the HandlerPlayerItems and HandlerGameRoom singletons in onStart and unregisters in onStop,
 * so their callbacks reach it only while it is started. Selecting a tab sends a request and shows
 * a progress bar; the matching callback fills that page and hides the bar. Tapping an item sends a
 * use or cancel request and moves the highlight, which is tracked by the shared curHolder and
 * curWeekTournamentHolder fields. Item bitmaps come from getBitmap, which caches gift-shop images
 * in mmapStore.
 */
package com.syvitia.pokerdeluxe.modules.player_item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.handler.HandlerPlayerItems;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.modules.main_menu.PlayerExpTemplate;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRespUserProfileInfo;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.BestCardView;
import com.syvitia.pokerdeluxe.widget.HorizontalPager;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressBar;
import com.syvitia.pokerdeluxe.widget.RowPageLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogPlayerProfile extends DialogBase implements HandlerPlayerItems.OnProfileInfoListener, HandlerPlayerItems.OnReceiveItemListListener, HandlerPlayerItems.OnUseItemListener, HandlerGameRoom.OnReceivePlayerTrinketListener {
	

	private Button btnClose;
	
	private LayoutInflater iflater;
	private PageView pageView;
	
	/**
	 * Holder of the highlighted regular item; set by the adapter when the player's trinket matches
	 * and by onItemClick, and compared against the tapped holder to detect a second tap.
	 */
	private Holder curHolder;
	/**
	 * Same role as curHolder, but for the highlighted week-tournament trinket, matched against the
	 * player's week-tournament trinket.
	 */
	private Holder curWeekTournamentHolder;
	
	/**
	 * Gift-shop bitmaps keyed by item type, kept for the dialog's lifetime so repeated adapter
	 * calls do not rebuild them; week-tournament images are not stored here.
	 */
	private Map<Integer, Bitmap> mmapStore = new HashMap<Integer, Bitmap>();
	
	private GoWeekTournamentListener goWeekTournamentListener;
	
	public interface GoWeekTournamentListener{
		/**
		 * Receives the position of the tapped locked trinket inside its own page, not its index in
		 * the whole list.
		 */
		void onGoWeekTournament(int position);
	}
	
	public void setGoWeekTournamentListener(GoWeekTournamentListener goWeekTournamentListener){
		this.goWeekTournamentListener = goWeekTournamentListener;
	}

	public DialogPlayerProfile(Context context) {
		super(context, R.style.dialog_no_frame);
		// Kept for the adapter and pager inflation, which run long after construction.
		iflater = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_playerprofile);

		// Must follow setContentView, because every findViewById in PageView and in the tab
		// constructors looks up views of this layout.
		setupControls();
	}
	

	@Override
	protected void onStart() {
		// Listeners are registered before updateUI so any callback fired while the header
		// refreshes is already delivered here.
		HandlerPlayerItems.getInstance().addOnProfileInfoListener(this);
		HandlerPlayerItems.getInstance().addOnReceiveItemListListener(this);
		HandlerPlayerItems.getInstance().addOnUseItemListener(this);
		HandlerGameRoom.getInstance().addOnReceivePlayerTrinketListener(this);
		pageView.updateUI();
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		HandlerPlayerItems.getInstance().removeOnProfileInfoListener(this);
		HandlerPlayerItems.getInstance().removeOnReceiveItemListListener(this);
		HandlerPlayerItems.getInstance().removeOnUseItemListener(this);
		HandlerGameRoom.getInstance().removeOnReceivePlayerTrinketListener(this);
	}

	private void setupControls() {

		pageView = new PageView();
		// Selecting the profile tab at creation sends requestProfileInfo and shows the progress
		// bar; listeners are only added later in onStart, so the reply relies on the dialog being
		// started before it arrives.
		pageView.selectDefalut();

	
		
		btnClose = (Button) findViewById(R.id.dialog_playerprofile_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogPlayerProfile.this.dismiss();
			}
		});
	}


	@Override
	public void onReceiveProfileInfo(MsgRespUserProfileInfo rsp) {
		pageView.onReceiveProfileInfo(rsp);
	}

	/**
	 * Owns the header views and the three tab objects, and acts as their selection listener: it
	 * un-highlights the other tabs, flips to the chosen page and toggles the progress bar.
	 */
	class PageView implements OnPageItemViewSelectListener{
		private TextView tvName;
		private TextView tvChips;
		private TextView tvLevel;
		private TextView tvLevelAlias;
		private TextView tvExp;
		private HorizontalProgressBar pgExp;
		

		private ImageView giftIcon;
		private ImageView profileIcon;
		
		private ViewFlipper viewFlipper;
		
		/**
		 * Keyed by tab index, which is also the child position of that tab's page in the
		 * ViewFlipper.
		 */
		private Map<Integer , PageItemView> pageItemViewMap = new HashMap<Integer, PageItemView>();

		ProgressBar mProgressBar;

		public PageView(){
			setupView();
			ProfilePageItemView pageItem = new ProfilePageItemView();
			pageItem.setListener(this);
			
			// Tabs are added in ascending index order (0, 1, 2), so each index equals the
			// flipper's current child count when addView runs.
			addViewFlipperSubView(pageItem.getContentView(), pageItem.getIndex());
			pageItemViewMap.put(pageItem.getIndex(), pageItem);
			
			// The items tab reuses the DecorationPageItemView class; only its index, button and
			// layout differ from the trinket tab.
			DecorationPageItemView itemsView = new DecorationPageItemView(INDEX_ITEMS, R.id.dialog_playerprofile_btn_items, R.layout.dialog_playerprofile_items);
			itemsView.setListener(this);
			addViewFlipperSubView(itemsView.getContentView(), itemsView.getIndex());
			pageItemViewMap.put(itemsView.getIndex(), itemsView);
			
			DecorationPageItemView weekTournamentItemView = new DecorationPageItemView(INDEX_DECORATION, R.id.dialog_playerprofile_btn_decoration, R.layout.dialog_playerprofile_decoration);
			weekTournamentItemView.setListener(this);
			addViewFlipperSubView(weekTournamentItemView.getContentView(), weekTournamentItemView.getIndex());
			pageItemViewMap.put(weekTournamentItemView.getIndex(), weekTournamentItemView);
		
		}
		
		private void setupView(){
			tvName = (TextView) DialogPlayerProfile.this.findViewById(R.id.dialog_playerprofile_name);
			tvChips = (TextView) DialogPlayerProfile.this.findViewById(R.id.dialog_playerprofile_chips);
			tvLevelAlias = (TextView) DialogPlayerProfile.this.findViewById(R.id.dialog_playerprofile_levelalias);
			tvExp = (TextView) DialogPlayerProfile.this.findViewById(R.id.dialog_playerprofile_exp);
			pgExp = (HorizontalProgressBar) DialogPlayerProfile.this.findViewById(R.id.dialog_playerprofile_exp_progress);
			
			tvLevel = (TextView) DialogPlayerProfile.this.findViewById(R.id.dialog_playerprofile_level);
			profileIcon = (ImageView)DialogPlayerProfile.this.findViewById(R.id.dialog_playerprofile_icon);
			giftIcon = (ImageView)DialogPlayerProfile.this.findViewById(R.id.dialog_playerprofile_item_icon);
			
			viewFlipper=(ViewFlipper) DialogPlayerProfile.this.findViewById(R.id.viewFlipper);
			
			mProgressBar= (ProgressBar) DialogPlayerProfile.this.findViewById(R.id.dialog_playerprofile_progress);
		}
		
		
		private void addViewFlipperSubView(ViewGroup subView, int index) {
			viewFlipper.addView(subView, index);
		}
		

		/**
		 * Used when moving to a higher index, so the new page enters from the right.
		 */
		private void leftAnimation() {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
					getContext(), R.anim.push_right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					getContext(), R.anim.push_left_out));
		}

		private void rightAnimation() {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
					getContext(), R.anim.push_left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					getContext(), R.anim.push_right_out));
		}
		
		@Override
		public void onPageItemViewSelected(PageItemView selectedPageItem) {
			// Every tab other than the selected one gets its idle background and its content
			// hidden through unSelect.
			for(Integer index : pageItemViewMap.keySet()){
				if(index != selectedPageItem.getIndex()){
					PageItemView item = pageItemViewMap.get(index);
					item.unSelect();
				}
			}
			
			int cur = viewFlipper.getDisplayedChild();
			int next = selectedPageItem.getIndex();
			// Reselecting the displayed tab skips the animation and flip; the caller still runs
			// onSelected afterwards and requests fresh data.
			if( cur == next) return ;
			// Example: showing page 2 and choosing page 0 gives cur 2 > next 0, so the
			// right-moving animation runs before setDisplayedChild(0).
			if(cur > next)
				rightAnimation();
			else
				leftAnimation();
			
			viewFlipper.setDisplayedChild(next);
		}

		@Override
		public void showProgressDialog() {
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideProgressDialog() {
			mProgressBar.setVisibility(View.GONE);
		}
		
		private void updateTrinket(){
			// A trinket value of -1 means nothing is equipped and the default gift icon is shown;
			// if the bitmap for an equipped trinket is null the previous image stays.
			if(RoleMainPlayer.getInstance().getTrinket() == -1){
				giftIcon.setImageResource(R.drawable.gift_ico);
			}else{
				Bitmap bitmap = getBitmap(RoleMainPlayer.getInstance().getTrinket());
				if (bitmap != null){
					giftIcon.setImageBitmap(bitmap);
				}
			}
		}
		private ProfilePageItemView getProfilePageItemView() {
			return (ProfilePageItemView)pageItemViewMap.get(INDEX_PROFILE);
		}
		
		/**
		 * Rebuilds the header from the RoleMainPlayer singleton; nothing changes if it returns
		 * null.
		 */
		public void updateUI(){
			PlayerInfo player = RoleMainPlayer.getInstance();
			if(player != null){
				tvName.setText(player.getName());
				
				String strChips = "$" + StringUtil.getValueWithComma(player.getChips());
				tvChips.setText(strChips);
				
				String strExp = player.getExp() + "/" + PlayerExpTemplate.getNextExp(player.getLevel());
				tvExp.setText(strExp);
				
				// Percentage of the way to the next level, truncated: exp 250 with next-level exp
				// 1000 gives 0.25 * 100 = 25.
				int progress = (int) ((float) player.getExp() / PlayerExpTemplate.getNextExp(player.getLevel()) * 100f);
				pgExp.setProgress(progress);
				
				String strLevelAlias = PlayerExpTemplate.getLevelTitle(player.getLevel());
				tvLevelAlias.setText(strLevelAlias);
				
				tvLevel.setText(String.valueOf(player.getLevel()));
				
				
				// Unlike updateTrinket, a value of -1 leaves whatever icon is already shown.
				if(player.getTrinket() != -1){
					giftIcon.setImageBitmap(getBitmap(player.getTrinket()));
				
				}
				
				if(player.getVendorPortrait() != null){
					profileIcon.setImageBitmap(RoleMainPlayer.getInstance().getVendorPortraitWithFrame());
				}
			}
			
			
			
			
		}
		
		public void onReceiveProfileInfo(MsgRespUserProfileInfo rsp){
			ProfilePageItemView profileItem = getProfilePageItemView();
			profileItem.onReceiveProfileInfo(rsp);
		}
		
		/**
		 * Splits the player's items between the two item tabs. Owned items whose type is a
		 * week-tournament trinket mark and update the matching default entry, so every default
		 * trinket appears whether owned or not. Other owned items appear only if the gift-shop
		 * template knows their type, and the rest are dropped.
		 */
		public void onItemReceiveItemList(){
			
			List<NetItemInfo> items = new ArrayList<NetItemInfo>();
			
			Map<Integer, NetItemInfo> weekMap = HandlerWeekTournament.getInstance().createDefalutWeekTournamentTrinketItems();
			
			for (NetItemInfo item : PlayerItemMgr.getInstance().getItems().values()){
				if(weekMap.keySet().contains(item.itemType)){
					NetItemInfo info = weekMap.get(item.itemType);
					info.setActive(true);
					info.update(item);
				}
				else if(GiftShopTemplate.findGiftShopItemData(item.itemType) != null){
					items.add(item);
				}else{
					continue;
				}
			}
			
			DecorationPageItemView itemsView = getItemsPageItemView();
			itemsView.onRecieveItemList(items);
			
			List<NetItemInfo>  weekListItems = new ArrayList<NetItemInfo>(weekMap.values());
			
			// Trinkets are shown by item type, highest first: types 3, 9 and 5 come out as 9, 5,
			// 3.
			Collections.sort(weekListItems, new Comparator<NetItemInfo>() {

				@Override
				public int compare(NetItemInfo lhs, NetItemInfo rhs) {
				
					return rhs.itemType - lhs.itemType;
				}
			});
			
			DecorationPageItemView weekTournamentItemView = getDecorationPageItemView();
			weekTournamentItemView.onRecieveItemList(weekListItems);
			
		}
		
		private DecorationPageItemView getItemsPageItemView(){
			return (DecorationPageItemView)pageItemViewMap.get(INDEX_ITEMS);
		}
		
		private DecorationPageItemView getDecorationPageItemView(){
			return (DecorationPageItemView)pageItemViewMap.get(INDEX_DECORATION);
		}
		
		public void selectDefalut(){
			getProfilePageItemView().select();
		}
		
		/**
		 * Tab indexes double as ViewFlipper child positions and pick the left, centre or right tab
		 * background in PageItemView.
		 */
		public static final int INDEX_PROFILE = 0;
		public static final int INDEX_ITEMS = 1;
		public static final int INDEX_DECORATION = 2;
		public static final int NUMBER_OF_ITEMS = 3;

		/**
		 * The header's trinket icon is driven by RoleMainPlayer, so a full header refresh is
		 * enough after a week-tournament trinket change.
		 */
		public void updateWeekTournamentTrinket() {
			updateUI();
		}
		
	}
	
	
	
	interface OnPageItemViewSelectListener {
		void onPageItemViewSelected(PageItemView pageItemView);
		void showProgressDialog();
		void hideProgressDialog();
	}
	
	/**
	 * Base for one tab: the tab button in the dialog layout selects it on click, and contentView
	 * is the page placed in the ViewFlipper.
	 */
	abstract class PageItemView implements View.OnClickListener{
		ViewGroup contentView;
		Button button;
		
		int index;
		private OnPageItemViewSelectListener listener;
		
		public void setListener(OnPageItemViewSelectListener listener) {
			this.listener = listener;
		}
		
		public OnPageItemViewSelectListener getListener() {
			return listener;
		}
		
		public int getIndex() {
			return index;
		}
		
		
		public abstract void setupView();
		
		public PageItemView(int index, int id, int layoutId ){
			setIndex(index);
			button = (Button)findViewById(id);
			button.setOnClickListener(this);
			// Inflated without a parent, because the page is attached later through
			// PageView.addViewFlipperSubView.
			contentView = (ViewGroup)LayoutInflater.from(getContext()).inflate(layoutId, null);
			// setupView runs inside the superclass constructor, before a subclass's own field
			// initializers; a subclass field assigned here must have no initializer, or the
			// initializer would overwrite the value afterwards.
			setupView();
		}
		
		private void setIndex(int index) {
			this.index = index;
		}
		
		/**
		 * Order matters: the background is set first, the listener then un-highlights the other
		 * tabs and flips the page, and onSelected finally sends this tab's request. setListener
		 * must therefore be called before select; PageView does so right after constructing each
		 * tab.
		 */
		public void select(){
			if(index == PageView.INDEX_PROFILE){
				setViewBackground(button, R.drawable.tab_left_select);
			}else if(index == PageView.INDEX_DECORATION){
				setViewBackground(button, R.drawable.tab_right_select);
			}else{
				setViewBackground(button, R.drawable.tab_center_select);
			}
			listener.onPageItemViewSelected(this);
			onSelected();
		}
		
		public abstract void onSelected();

		public void unSelect(){
			if(index == PageView.INDEX_PROFILE){
				setViewBackground(button, R.drawable.tab_left);
			}else if(index == PageView.INDEX_DECORATION){
				setViewBackground(button, R.drawable.tab_right);
			}else{
				setViewBackground(button, R.drawable.tab_center);
			}
			// Only the leaving page is hidden; select sets no visibility on the page it shows.
			contentView.setVisibility(View.GONE);
			onUnSelected();
		}
		
		public abstract void onUnSelected();
		
		public void onClick(View view) {
			select();
			
		}
		
		public ViewGroup getContentView(){
			return contentView;
		}
	}
	
	

	/**
	 * Profile statistics tab: selecting it requests the profile from the server, and the reply
	 * arrives through DialogPlayerProfile.onReceiveProfileInfo, which routes it to this object via
	 * PageView.
	 */
	class ProfilePageItemView extends PageItemView{

		private LinearLayout bestCardLayout;
		private TextView tvHighestChips;
		private TextView tvPlayersince;
		private TextView tvBiggestpot;
		private TextView tvBuddies;
		private TextView tvHandplayed;
		private TextView tvHandswon;
		private TextView tvWinrate;
		private TextView tvSitngowins;
		private TextView tvShootoutwins;
		private ScrollView panelProfile;
		
		public ProfilePageItemView() {
			super(PageView.INDEX_PROFILE, R.id.dialog_playerprofile_btn_profile, R.layout.dialog_playerprofile_profile);
		}
		
		@Override
		public void setupView() {
			panelProfile = (ScrollView)contentView.findViewById(R.id.dialog_playerprofile_profile_panel);
			
			bestCardLayout = (LinearLayout) contentView.findViewById(R.id.dialog_playerprofile_besthand);
			
			tvHighestChips = (TextView) contentView.findViewById(R.id.dialog_playerprofile_highestchips);
			tvPlayersince = (TextView) contentView.findViewById(R.id.dialog_playerprofile_playersince);
			tvBiggestpot = (TextView) contentView.findViewById(R.id.dialog_playerprofile_biggestpot);
			tvBuddies = (TextView) contentView.findViewById(R.id.dialog_playerprofile_buddies);
			tvHandplayed = (TextView) contentView.findViewById(R.id.dialog_playerprofile_handplayed);
			tvHandswon = (TextView) contentView.findViewById(R.id.dialog_playerprofile_handswon);
			tvWinrate = (TextView) contentView.findViewById(R.id.dialog_playerprofile_winrate);
			tvSitngowins = (TextView) contentView.findViewById(R.id.dialog_playerprofile_sitngowins);
			tvShootoutwins = (TextView) contentView.findViewById(R.id.dialog_playerprofile_shootoutwins);
		}
		
		@Override
		public void onSelected() {
			// The progress bar shown here is hidden at the end of onReceiveProfileInfo.
			HandlerPlayerItems.getInstance().requestProfileInfo();
			if(getListener() != null){
				getListener().showProgressDialog();
			}
		}
		
		public void onReceiveProfileInfo(MsgRespUserProfileInfo rsp) {
			// Scrolls the statistics back to the top so a refreshed profile does not open partway
			// down.
			panelProfile.scrollTo(0, 0);
			PlayerInfo playerInfo = RoleMainPlayer.getInstance();
	
			// Cleared first so that only one best-hand view stays after several replies.
			bestCardLayout.removeAllViews();
			BestCardView cardView = new BestCardView(getContext(), rsp.bestHand,
					1);
			bestCardLayout.addView(cardView);

			// Highest chips comes from the local player object, not from the server reply.
			if (playerInfo != null) {
				tvHighestChips.setText("$"
						+ StringUtil.getValueWithComma(playerInfo.getMaxChips()));
			} else {
				tvHighestChips.setText("-");
			}

			// The reply gives seconds; Date needs milliseconds. For example, 1,000,000 seconds
			// becomes 1,000,000,000 ms, and the long literal keeps the product from overflowing
			// int.
			long timestamp = rsp.playerSince * 1000l;
			Date d = new Date(timestamp);
			// Formatted in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			tvPlayersince.setText(sdf.format(d));

			String strPot = "$"
					+ StringUtil.getValueWithComma(rsp.biggestPotWon);
			tvBiggestpot.setText(strPot);

			tvBuddies.setText(String.valueOf(rsp.buddyCount));

			tvHandplayed.setText(String.valueOf(rsp.handsPlayed));
			tvHandswon.setText(String.valueOf(rsp.handsWon));

			// Whole-number percentage, truncated: 30 wins out of 120 hands gives 3000 / 120 = 25.
			int winrate = (int) (1f * rsp.handsWon * 100 / rsp.handsPlayed);
			tvWinrate.setText(winrate + "%");

			tvSitngowins.setText(String.valueOf(rsp.sngWon));
			tvShootoutwins.setText(String.valueOf(rsp.shootoutWon));
			
			if(getListener() != null){
				getListener().hideProgressDialog();
			}

		}

		@Override
		public void onUnSelected() {
			
		}
	

	}
	/**
	 * Used for both the items tab and the trinket tab; each reply rebuilds the page as a
	 * horizontal pager of grid pages.
	 */
	class DecorationPageItemView extends PageItemView implements RowPageLayout.OnItemClickListener{

		public DecorationPageItemView(int index, int id, int layoutId) {
			super(index, id, layoutId);
		}

		@Override
		public void setupView() {
			
		}

		@Override
		public void onSelected() {
			// Both item tabs send the same request; the reply fills both through
			// PageView.onItemReceiveItemList.
			HandlerPlayerItems.getInstance().requestPlayItemList();
			if(getListener() != null){
				getListener().showProgressDialog();
			}
		}
		
		/**
		 * Maximum items on one pager page.
		 */
		private final int NUM_PAGE = 10;

		public void onRecieveItemList(List<NetItemInfo> items) {
			// The progress bar is hidden before the early return below, so the disabled case still
			// stops the spinner.
			if(getListener() != null){
				getListener().hideProgressDialog();
			}
			// With week tournaments disabled, the trinket tab keeps its content unchanged and
			// shows no list.
			if(!Configuration.weekTournamentEnable() && index == PageView.INDEX_DECORATION){
				return ;
			}
			// Drops the previous pager so a repeated reply does not stack pages.
			contentView.removeAllViews();
			
			HorizontalPager pager = (HorizontalPager)iflater.inflate(R.layout.horizontal_pager, null);
			
			int size = items.size();
			// Pages needed, rounded up: 23 items give ceil(2.3) = 3 pages holding 10, 10 and 3.
			// The counter n carries across pages, so no item is repeated or skipped.
			int count = (int)Math.ceil(1f * size / NUM_PAGE);
			int n = 0;
			for(int i = 0; i < count; i ++){
				List<NetItemInfo> pageItems = new ArrayList<NetItemInfo>();
				int j = 0;
				for(j = 0; j < NUM_PAGE && n < size; j++, n++){
					pageItems.add(items.get(n));
				}
				
				RowPageLayout rowLayout = new RowPageLayout(getContext());
				rowLayout.setOnItemClickListener(this);
				rowLayout.setRowCount(5);
				rowLayout.setAdapter(new MyAdapter(pageItems));
				// Tags each page with its page number.
				rowLayout.setTag(i);
				pager.addView(rowLayout);
			}
			
			// An empty list gives zero pages, so the content view stays empty.
			if(count > 0)
				contentView.addView(pager);
		}

		@Override
		public void onItemClick(final RowPageLayout pageView, View view, final int pos) {
			// The Holder was attached as the tag of the cell view in MyAdapter.getView.
			Holder holder = (Holder) view.getTag();
			NetItemInfo item = (NetItemInfo)pageView.getAdapter().getItem(pos);
			// Three cases. A second tap on a highlighted regular item unequips it with id -1. A
			// second tap on a highlighted trinket cancels it. Any other tap equips the item and
			// moves the matching highlight.
			if ((curHolder == holder || holder == curWeekTournamentHolder) && !item.isWeekTournamentTrinket()) {
				/**
				 * 点的是当前item，直接取消.
				 */
				HandlerPlayerItems.getInstance().requestUseItem(-1);
				if (curHolder != null) {
					setViewBackground(curHolder.parent, R.drawable.profile_item_block);
					curHolder = null;
				}
			} else if ((curHolder == holder || holder == curWeekTournamentHolder) && item.isWeekTournamentTrinket()) {
				/**
				 * 点的是当前item，直接取消.
				 */
				HandlerPlayerItems.getInstance().requestCancelWeekTournamentTrinket(item.itemType);
				if (curWeekTournamentHolder != null) {
					setViewBackground(curWeekTournamentHolder.parent, R.drawable.profile_item_block);
					curWeekTournamentHolder = null;
				}
				// The player's trinket is reset to -1 locally, and the header is refreshed at once
				// without waiting for a server reply.
				RoleMainPlayer.getInstance().updateWeekTournamentTrinket(-1);
				onUseWeekTournamentTrinket();
			} else {
				// Sent with the item's id, while the highlight and icons go by item type; for a
				// locked trinket the request is still sent before the unlock dialog opens.
				HandlerPlayerItems.getInstance().requestUseItem(item.itemID);
				
				if (item.isWeekTournamentTrinket()) {
					// A locked trinket gets no highlight; instead a dialog offers to go to the
					// week tournament, and the early return skips the highlight code below.
					if (item.isUnActiveWeekTournamentTrinket()) {
						DialogAlertUnlockWeekTournamentTrinket dialog = new DialogAlertUnlockWeekTournamentTrinket(getContext());
						dialog.setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (goWeekTournamentListener != null) {
									goWeekTournamentListener.onGoWeekTournament(pos);
									// Resolves to the outer profile dialog's dismiss, so the
									// profile closes once the listener has been told.
									dismiss();
								}
							}

						});
						dialog.show();
						return ;
				
					} else {
						// Only the previous trinket highlight is cleared; a regular item highlight
						// stays, since one of each kind can be highlighted at the same time.
						if (curWeekTournamentHolder != null) {
							setViewBackground(curWeekTournamentHolder.parent, R.drawable.profile_item_block);
						}
						curWeekTournamentHolder = holder;
					}
				} else {
					if (curHolder != null) {
						setViewBackground(curHolder.parent, R.drawable.profile_item_block);
					}
					curHolder = holder;
				}
				setViewBackground(holder.parent, R.drawable.profile_item_select);
			}
		}

		@Override
		public void onUnSelected() {
		
		}
	}
	
	/**
	 * Links a grid cell to its icon and to the root view whose background shows whether the cell
	 * is selected.
	 */
	private class Holder {
		ImageView image;
		View parent;
	}

	/**
	 * Supplies the cells for one pager page; items holds at most NUM_PAGE entries.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<NetItemInfo> items = null;

		public MyAdapter(List<NetItemInfo> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);

		}

		@Override
		public long getItemId(int position) {
			return 0;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call and convertView is ignored, so each call gets a
			// fresh Holder.
			Holder holder = null;

		
				holder = new Holder();
				View view = iflater
						.inflate(R.layout.dialog_playerprofile_item, null);

				holder.parent = view
						.findViewById(R.id.dialog_playerprofile_item_root);
				holder.image = (ImageView) view
						.findViewById(R.id.dialog_playerprofile_item_icon);
				view.setTag(holder);

			NetItemInfo item = items.get(position);
			Bitmap bitmap = getBitmap(item.itemType);
			
			// Locked trinkets are drawn in grayscale.
			if(item.isUnActiveWeekTournamentTrinket()){
				bitmap = BitmapUtil.toGrayscale(bitmap);
			}
			// A trinket that is both locked and invalid is hidden.
			if(item.isUnActiveWeekTournamentTrinket() && item.isInvalidWeekTournamentTrinket()){
				view.setVisibility(View.GONE);
			}
			
			if (bitmap != null)
				holder.image.setImageBitmap(bitmap);

			// Rebuilding cells restores the highlight of the equipped items and records their
			// holders, so a later tap on them counts as a second tap.
			if (RoleMainPlayer.getInstance().getTrinket() == item.itemType) {
				curHolder = holder;
				setViewBackground(holder.parent, R.drawable.profile_item_select);
			}
			
			if(RoleMainPlayer.getInstance().getWeekTournamentTrinket() == item.itemType) {
				curWeekTournamentHolder = holder;
				setViewBackground(holder.parent, R.drawable.profile_item_select);
			}

			return view;
		}

		

	}

	/**
	 * Week-tournament trinket images are built by HandlerWeekTournament on each call. Gift-shop
	 * images are built once and reused from mmapStore; a null result is not stored, so that type
	 * is tried again on the next call.
	 */
	private Bitmap getBitmap(int itemType) {
		Bitmap bitmap = null;
		Integer key = Integer.valueOf(itemType);
		if (HandlerWeekTournament.getInstance().isWeekTournamentTrinketId(key)) {
			bitmap = HandlerWeekTournament.getInstance().weekTournamentSynthesizingBitmap(itemType);
		} else {
			bitmap = mmapStore.get(key);
			if (bitmap == null) {
				bitmap = GiftShopTemplate.createGiftShopItemBitmap(itemType);
				if (bitmap != null) mmapStore.put(key, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	public void onUseItem() {
		// Both item-use and trinket replies only refresh the header icon; the grid highlight was
		// already moved in onItemClick.
		pageView.updateTrinket();
	}

	@Override
	public void onReceiveItemList() {
		pageView.onItemReceiveItemList();
	}

	@Override
	public void onUseWeekTournamentTrinket() {
		pageView.updateWeekTournamentTrinket();
	}

	@Override
	public void onReceivePlayerTrinket() {
		pageView.updateTrinket();
	}
	
    /**
     * A null view is ignored. An OutOfMemoryError while loading the drawable is caught and logged,
     * and the view keeps its old background.
     */
    private void setViewBackground(View v, int res) {
        if (v == null) return;

        try {
            v.setBackgroundResource(res);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
    }
}
