/*
 * Holds one eagerly created instance that sets up the app's singletons and later clears their
 * session data. InitializeInstances needs an Android Context. It sets up resources, forces the
 * message handlers and managers into existence, initializes templates, preferences, sound and
 * vendor accounts, and clears the cache when external storage is available. FreeInstancesData
 * works the other way: it sets the login flag to false, clears managers, handlers and templates,
 * stops the ping and shuts down the server connection thread.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.view.WindowManager;

import com.syvitia.invitegame.RecommendManager;
import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.handler.HandlerGiftShop;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.handler.HandlerMisc;
import com.syvitia.pokerdeluxe.handler.HandlerMvpStore;
import com.syvitia.pokerdeluxe.handler.HandlerPlayerItems;
import com.syvitia.pokerdeluxe.handler.HandlerRoomList;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerSystemInfo;
import com.syvitia.pokerdeluxe.handler.HandlerTask;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.friend.RequestChipsMgr;
import com.syvitia.pokerdeluxe.modules.game_room.EmotionTemplate;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PreHandMgr;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.message_center.SystemInfoMgr;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpStoreTemplate;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.modules.room_list.RoomListMgr;
import com.syvitia.pokerdeluxe.modules.task.TaskMgr;
import com.syvitia.pokerdeluxe.modules.task.TaskTemplate;
import com.syvitia.pokerdeluxe.offer.OfferMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMessageMgr;
import com.syvitia.pokerdeluxe.util.Caches;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.MemoryStatus;
import com.syvitia.sdk.email.EmailSystem;

public class InstancesMgr {
	private static InstancesMgr instance = new InstancesMgr();

	public static InstancesMgr getInstance() {
		return instance;
	}

	public boolean InitializeInstances(Context context) {
		WindowManager windowMgr = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// A GameResMgr failure is only logged; setup continues and the method still returns true,
		// so callers cannot see it in the result.
		if (false == GameResMgr.getInstance().initialize(context, windowMgr)) {
			DebugUtil.error("GameResMgr initialize failed");
		}
		// These calls discard their result and serve to construct each handler singleton now
		// rather than on first use; only the room-list handler is also reset.
		HandlerLogin.getInstance();
		HandlerHome.getInstance();
		HandlerRoomList.getInstance().reset();
		HandlerMvpStore.getInstance();
		HandlerTask.getInstance();
		HandlerGameRoom.getInstance();
		HandlerGiftShop.getInstance();
		HandlerPlayerItems.getInstance();
		HandlerSendChips.getInstance();
		HandlerMisc.getInstance();
		HandlerSystemInfo.getInstance();
		HandlerUserAccount.getInstance();
		HandlerWeekTournament.getInstance();
		EmotionTemplate.initialize(context);
		GiftShopTemplate.initialize(context);
		MvpStoreTemplate.initialize(context);
		// clear values in constant
		Constant.clear();

		// Role instance
		RoleMainPlayer.getInstance();
		// Same pattern for the player-side managers: each getInstance call creates its singleton
		// up front.
		FriendMgr.getInstance();
		TaskMgr.getInstance();
		PlayerItemMgr.getInstance();
		RoomListMgr.getInstance();
		GameRoomMgr.getInstance();
		RequestChipsMgr.getInstance();

		// others
		PreferencesMgr.getInstance().initialize(context);
		SoundMgr.getInstance().initialize( context );
		VendorUserAccountsMgr.getInstance().initialize(context);
		
		// load check disk memory
		boolean isDiskAvailable = MemoryStatus.checkExternalMemoryAvailable();
		// FriendMgr is told whether external storage is usable, and the cache is cleared only in
		// that case.
		FriendMgr.getInstance().setDiskAvailable(isDiskAvailable);
		if( isDiskAvailable ){
			Caches.getInstance().clearCache(context);		
		}
		return true;
	}

	/**
	 * Needs no Context, unlike InitializeInstances; besides clearing data it stops the ping, shuts
	 * down vendor accounts and ends the server connection thread.
	 */
	public void FreeInstancesData() {
		MyApplication.getInstance().setLogin(false);
		RoleMainPlayer.getInstance().clear();
		FriendMgr.getInstance().clear();
		TaskMgr.getInstance().clear();
		TaskTemplate.clear();
		PlayerItemMgr.getInstance().clear();
		RoomListMgr.getInstance().clear();
		GameRoomMgr.getInstance().clear();
		// Online chest info needs its own clear call next to the general one.
		GameRoomMgr.getInstance().clearOnlineChestInfo();
		RequestChipsMgr.getInstance().clear();

		HandlerLogin.getInstance().clear();
		HandlerMisc.getInstance().stopPing();
		VendorUserAccountsMgr.getInstance().destroy();
		// Asks GameServerConnection to shut its thread down.
		GameServerConnection.getInstance().shutdownThread();
		UiMessageMgr.getInstance().clear();
		SoundMgr.getInstance().clear();
		SystemInfoMgr.getInstance().clear();
		HandlerSendChips.getInstance().clear();
		OfferMgr.getInstance().doDestory();
		RecommendManager.getInstance().clear();
		PreHandMgr.getInstance().clear();
		EmailSystem.getInstance().clear();

		HandlerWeekTournament.getInstance().clear();
	}

}
