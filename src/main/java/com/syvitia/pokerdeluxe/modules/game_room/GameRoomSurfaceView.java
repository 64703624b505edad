/*
 * Drives the game room's drawing on a dedicated thread tied to the surface's lifetime.
 * surfaceCreated starts a loop that, on each pass, advances GameRoom by the elapsed seconds and
 * then draws it into a canvas locked from the holder. surfaceDestroyed stops the loop and waits
 * for it to end. Surface size changes go to MyApplication, and finger releases become
 * UiMsgMouseEvent messages.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoom;
import com.syvitia.pokerdeluxe.uimsg.UiMessageMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgMouseEvent;

// GameRoom显示层
public class GameRoomSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Written by the UI thread and read by the render thread; volatile so writes are seen.
     */
    private volatile boolean bRunning = false;
    private Thread thread = null;
    private SurfaceHolder surfaceHolder = null;

    public GameRoomSurfaceView(Context context) {
        super(context);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    public GameRoomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void run() {
        // Timestamps are milliseconds taken from the monotonic nanoTime clock; delta converts them
        // to seconds, so 33 ms gives 0.033.
        long lastTime = System.nanoTime() / 1000000;
        long curTime;
        float delta;

        while (bRunning) {
            curTime = System.nanoTime() / 1000000;
            delta = (float) (curTime - lastTime) / 1000;
            GameRoom.getInstance().doUpdate(delta);

            synchronized (surfaceHolder) {
                Canvas canvas = surfaceHolder.lockCanvas();
                if (null == canvas) {
                    // A null canvas ends the thread outright instead of retrying, so drawing stops
                    // until the surface is created again.
                    return;
                }
                canvas.save();
                GameRoom.getInstance().doDraw(canvas);
                canvas.restore();

                try {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // lastTime advances only after a frame is posted, so the next delta covers the
                // whole interval.
                lastTime = curTime;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        bRunning = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MyApplication.getInstance().setWinSize(width, height);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        bRunning = false;
        if (thread != null) {
            try {
                // Waiting here makes sure no frame is drawn after the surface is released.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        thread = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (MotionEvent.ACTION_UP == action) {
            UiMessageMgr.getInstance().sendUiMessage(new UiMsgMouseEvent(event.getX(), event.getY()));
        }
        // Returning true keeps the gesture's later events, including ACTION_UP, coming to this
        // view.
        return true;
    }
}
