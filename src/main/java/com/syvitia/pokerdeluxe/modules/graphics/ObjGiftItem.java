/*
 * Carries a gift picture to a recipient. setGiftID records the gift and recipient and builds the
 * bitmap, and runAction starts a move whose position events steer the drawing. The end event posts
 * a local gift-delivered message, then resets every field. Nothing is drawn until a bitmap exists.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalGiveGiftEnd;
import com.syvitia.pokerdeluxe.util.RenderUtil;

/*
* 礼物图片对象
*/
public class ObjGiftItem extends DrawableObject implements OnActionListener {
	private Vector2 position = GameResMgr.VECTOR_ZERO;

	private int giftID = 0;
	/**
	 * -1 while no recipient is set; clear restores it.
	 */
	private long takerID = -1;

	private Bitmap bmpGift = null;

	private ActionBase action = null;

	public ObjGiftItem() {
		
	}

	//设置位置
	public void setPosition(Vector2 pos){
		this.position = pos;
	}
	
	//获取位置
	public Vector2 getPosition() {
		return position;
	}

	public boolean isActive() {
		if (action != null)
		    return action.isRunning();
		
		return false;
	}

	@Override
	public void doUpdate(float deltaTime) {
		if (action != null)
			action.doUpdate(deltaTime);
	}

	@Override
	public void doDraw(Canvas canvas) {
		if (bmpGift == null) {
			return;
		}

		// Drawn at the shared player item size, so every gift appears the same size whatever its
		// bitmap's size.
		RenderUtil.drawBitmapCenter(canvas, bmpGift, position.x, position.y, GameResMgr.playerItemSize.x, GameResMgr.playerItemSize.y);
	}

	public int getGiftID() {
		return giftID;
	}

	public void setGiftID(int giftID, long takerID) {
		this.giftID = giftID;
		this.takerID = takerID;
		//创建礼物位图
		bmpGift = GiftShopTemplate.createGiftShopItemBitmap(giftID);
	}

	/*
	* 执行消息动作
	*/
	public void runAction(ActionBase action) {
		this.action = action;
		if (this.action != null) {
			this.action.setOnActionListener(this);
			this.action.start();
		}
	}
	
	public void clear() {
		action = null;
		bmpGift = null;

		giftID = 0;
		takerID = -1;
	}

	private void onActionEnd() {
		// A zero id means no gift was set or it was already cleared, so no delivery message is
		// sent.
		if (giftID == 0) {
			return;
		}

		//通知注册过的View, 礼物送达
		MsgLocalGiveGiftEnd msg = new MsgLocalGiveGiftEnd(takerID, giftID);
		MessageMgr.getInstance().sendLocalMessage(msg);
	}

	@Override
	public void onActionState(int id, ACTION_STATE state) {
		switch (state) {
		case AS_POSITION_CHANGED:
		{
			setPosition(action.getPosition());

			break;
		}//end case AS_POSITION_CHANGED

		case AS_END:
		{
			// Must run before clear, which zeroes the giftID and takerID the message is built
			// from.
			onActionEnd();
			clear();

			break;
		}

        default:
    	{}
    	break;
		}// end switch
	}
}
