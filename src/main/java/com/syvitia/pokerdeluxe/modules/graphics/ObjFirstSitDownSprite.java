/*
 * Runs four timed animations for the first-sit-down effect: a full rotation, a looped scale pulse
 * and two delayed scale-ups. Their current values are kept in fields. playAnimation resets state,
 * then builds and starts each action with its own id and marks the sprite visible. doUpdate
 * advances whichever actions are still held, and each action reports back through onActionState,
 * where the id picks the field to update. When the last action ends, stopAnimation restores the
 * resting values; doDraw renders nothing here.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.MyApplication;

/* 首次坐下扑克盖住的动画效果 */
public class ObjFirstSitDownSprite extends DrawableObject implements OnActionListener {

    /**
     * Ids given to the four actions so onActionState can tell which action sent an event.
     */
    final public static int ACTION1_ID = 1000;
    final public static int ACTION2_ID = 1001;
    final public static int ACTION3_ID = 1002;
    final public static int ACTION4_ID = 1003;

    /** action fragment time */
    final public static float FREGMENT_TIME = 0.6f;
    /** action post delay time after looping */
    final public static float POST_DELAY_TIME = 0.4f;
    /** loop times */
    final public static int LOOP_TIMES = 3;
    /** min scale */
    final public static Vector2 SCALE_MIN = new Vector2(0.25f, 0.25f);
    /** middle scale */
    final public static Vector2 SCALE_MIDDLE = new Vector2(0.6f, 0.6f);
    /** max scale */
    final public static Vector2 SCALE_MAX = new Vector2(1.0f, 1.0f);

    //全透明块的显示坐标
    private Vector2 position = GameResMgr.VECTOR_ZERO;

    //动画序列
    private ActionBase act1 = null;

    private ActionLoop act2 = null;

    private ActionSequeue act3 = null;

    private ActionSequeue act4 = null;

    //动画对象
    private float rotation1 = 0;
    private Vector2 scale2 = SCALE_MAX;
    private Vector2 scale3 = SCALE_MAX;
    private Vector2 scale4 = SCALE_MAX;

    //全透明块区域
    private Path inPath = new Path();

    private Paint paintColor = new Paint();

    //是否可视
    private boolean visible = false;

    public ObjFirstSitDownSprite() {
        paintColor.setARGB(0xFF, 0xFF, 0xFF, 0);
    }

    /**
     * Calls stopAnimation first so a replay starts from zero rotation and full scale. It then
     * starts all four actions in the same call so they advance together from the same frame.
     */
    public void playAnimation() {
        stopAnimation();

        //开始动画
        act1 = new ActionLinearRotateTo(0, 360, FREGMENT_TIME * LOOP_TIMES);
        act1.setId(ACTION1_ID);
        act1.setOnActionListener(this);
        act1.start();

        // act1 rotates for FREGMENT_TIME * LOOP_TIMES = 0.6 * 3 = 1.8 s. This pulse repeats its
        // 0.6 s scale LOOP_TIMES times, so both run for 1.8 s.
        act2 = new ActionLoop(new ActionScaleTo(SCALE_MIN, SCALE_MAX, FREGMENT_TIME), LOOP_TIMES);
        act2.setId(ACTION2_ID);
        act2.setOnActionListener(this);
        act2.start();

        act3 = new ActionSequeue();
        // The still step holds for the same 1.8 s, so act3 only grows from SCALE_MIDDLE after the
        // rotation and pulse; it ends at 1.8 + 0.6 = 2.4 s.
        act3.addAction(new ActionStill(GameResMgr.VECTOR_ZERO, FREGMENT_TIME * LOOP_TIMES));
        act3.addAction(new ActionScaleTo(SCALE_MIDDLE, SCALE_MAX, FREGMENT_TIME));

        act3.setId(ACTION3_ID);
        act3.setOnActionListener(this);
        act3.start();

        act4 = new ActionSequeue();
        act4.addAction(new ActionStill(GameResMgr.VECTOR_ZERO, FREGMENT_TIME * LOOP_TIMES));
        act4.addAction(new ActionScaleTo(SCALE_MIN, SCALE_MAX, FREGMENT_TIME));
        // The extra 0.4 s hold makes act4 last 1.8 + 0.6 + 0.4 = 2.8 s, the longest of the four,
        // so its end is the one that normally triggers the reset in onActionState.
        act4.addAction(new ActionStill(GameResMgr.VECTOR_ZERO, POST_DELAY_TIME));
        act4.setId(ACTION4_ID);
        act4.setOnActionListener(this);
        act4.start();

        //画透明块
        RectF rect = new RectF(0, 0, MyApplication.getInstance().getWindowWidth(), MyApplication.getInstance().getWindowHeight());
        // Reset first so a repeated call replaces the window-sized rectangle instead of adding a
        // second one.
        inPath.reset();
        inPath.addRect(rect, Path.Direction.CW);

        visible = true;
    }

    /**
     * Dropping the references stops doUpdate from advancing the actions. Rotation and the scales
     * go back to their resting values, 0 and SCALE_MAX.
     */
    public void stopAnimation() {
        act1 = null;
        act2 = null;
        act3 = null;
        act4 = null;

        rotation1 = 0;
        scale2 = SCALE_MAX;
        scale3 = SCALE_MAX;
        scale4 = SCALE_MAX;

        visible = false;
    }

    //获取位置
    public Vector2 getPosition() {
        return position;
    }

    //设置位置
    public void setPosition(Vector2 pos){
        this.position = pos;
    }

    @Override
    //更新所有关联的动作
    public void doUpdate(float deltaTime) {
        // update action
        if (act1 != null)
            act1.doUpdate(deltaTime);
        if (act2 != null)
            act2.doUpdate(deltaTime);
        if (act3 != null)
            act3.doUpdate(deltaTime);
        if (act4 != null)
            act4.doUpdate(deltaTime);
    }

    @Override
    public void doDraw(Canvas canvas) {
    }

    @Override
    public void onActionState(int id, ACTION_STATE state) {
        switch (state) {
            case AS_ROTATION_CHANGED:
            {
                // The id check keeps a value from being read from the wrong action field.
                if (id == ACTION1_ID) {
                    rotation1 = act1.getRotation();
                }

                break;
            }//end case AS_ROTATION_CHANGED

            case AS_SCALE_CHANGED:
            {
                if (id == ACTION2_ID) {
                    scale2 = act2.getScale();
                }
                else if (id == ACTION3_ID) {
                    scale3 = act3.getScale();
                }
                else if (id == ACTION4_ID) {
                    scale4 = act4.getScale();
                }

                break;
            }//end case AS_SCALE_CHANGED

            case AS_END:
            {
                //set action run end
                if (id == ACTION1_ID) {
                    act1 = null;
                }

                if (id == ACTION2_ID) {
                    act2 = null;
                }

                if (id == ACTION3_ID) {
                    act3 = null;
                }

                if (id == ACTION4_ID) {
                    act4 = null;
                }

                // Resets only once all four have reported their end. Ends may arrive in any order,
                // because each check clears just its own field.
                if (act1 == null && act2 == null && act3 == null && act4 == null) {
                    stopAnimation();
                }

                break;
            }

            default:
            {}
            break;
        }// end switch
    }

}
