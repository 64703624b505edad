/*
 * Shows one emotion image that an action moves across the screen. runAction makes this object the
 * action's listener and starts the action, and doUpdate drives it. Each position event copies the
 * action's position here. The end event clears the emotion id and recycles the cached bitmap. The
 * bitmap is built lazily on the first draw after an id is set, so setEmotionId must be called
 * before anything can appear.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.game_room.EmotionTemplate;
import com.syvitia.pokerdeluxe.util.RenderUtil;

/*
* 表情图片对象
*/
public class ObjEmotion extends DrawableObject implements OnActionListener {
    protected Vector2 position = GameResMgr.VECTOR_ZERO;

    /**
     * Zero means no emotion: doDraw skips drawing, and clear resets the id to it.
     */
    private int emotionId = 0;

    protected ActionBase action = null;

    protected Bitmap bmpEmotion = null;

    public ObjEmotion() {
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
    //更新所有关联的动作
    public void doUpdate(float deltaTime) {
        // update action
        if (action != null)
            action.doUpdate(deltaTime);
    }

    @Override
    public void doDraw(Canvas canvas) {
        if (emotionId == 0) {
            return;
        }

        // Built once per emotion and reused on later frames. If the template returns null, this
        // frame draws nothing and creation is tried again next frame.
        if (bmpEmotion == null) {
            bmpEmotion = EmotionTemplate.createEmotionBitmap(emotionId);
            if (bmpEmotion == null) {
                return;
            }
        }

        RenderUtil.drawBitmapCenter(canvas, bmpEmotion, position.x, position.y);
    }

    public int getEmotionId() {
        return emotionId;
    }

    public void setEmotionId(int emotionId) {
        this.emotionId = emotionId;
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

        setEmotionId(0);
    }

    @Override
    //OnActionListener override function
    public void onActionState(int id, ACTION_STATE state) {
        switch (state) {
            case AS_POSITION_CHANGED:
            {
                setPosition(action.getPosition());
                break;
            }//end case AS_POSITION_CHANGED

            case AS_END:
            {
                // clear runs first so the id is zero before the bitmap is released. recycle then
                // frees the bitmap's pixel memory at once instead of waiting for garbage
                // collection.
                clear();

                if (null != bmpEmotion) {
                    bmpEmotion.recycle();
                    bmpEmotion = null;
                }
                break;
            }

            default:
            {}
            break;
        }// end switch
    }
}
