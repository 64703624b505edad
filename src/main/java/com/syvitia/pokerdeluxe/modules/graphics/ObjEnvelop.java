/*
 * Draws the shared envelope bitmap centred on a position that a running action updates. The
 * envelope is visible only while an action is held, and the action's end event drops it, which
 * hides the envelope.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.RenderUtil;

/*
* 红包对象
*/
public class ObjEnvelop extends DrawableObject implements OnActionListener {
	private Vector2 position = GameResMgr.VECTOR_ZERO;

	private ActionBase action = null;

	public ObjEnvelop() {
		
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
	 * Returns false both when no action is held and when the held action reports that it is not
	 * running.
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
		// With no action the envelope has finished or never started, so it is hidden rather than
		// left at its last position.
		if (action == null) {
			return;
		}

		RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpEnvelop, position.x, position.y);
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
