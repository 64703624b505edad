/*
 * Draws one piece of the shared petal sheet, chosen by the index given at construction, at a
 * position that a running action updates. When the end event drops the action the position stops
 * changing, but the piece is still drawn at its last position.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.RenderUtil;

/**
 * 升级蹦出的礼物和彩带对象
 */

public class ObjLevelUpFlowerItem extends DrawableObject implements OnActionListener {
    /**
     * Index of the piece in the petal bitmap; nothing in this class changes it after construction.
     */
    int bitmapIndex;

	private Vector2 position = GameResMgr.VECTOR_ZERO;

	private ActionBase action = null;

	public ObjLevelUpFlowerItem(int bm_index) {
        bitmapIndex = bm_index;
	}

	//设置位置
	public void setPosition(Vector2 pos){
		this.position = pos;
	}
	
	//获取位置
	public Vector2 getPosition() {
		return position;
	}

	/**
	 * True only while an action is held and reports itself running.
	 */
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
        RenderUtil.drawBitmapPiece(canvas, GameResMgr.getInstance().getPetal(), position.x, position.y, bitmapIndex);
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
			clear();

			break;
		}

        default:
    	{}
    	break;
		}// end switch
	}
}
