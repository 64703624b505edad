/*
 * Fires a callback a fixed number of times, at a fixed interval measured in summed update deltas.
 * startTimer stores the duration and count, then reset arms the timer. Each time-out lowers the
 * remaining count and passes the timer's id to the listener.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ObjTimer {
    private float durationTime = 0;
    private int repeatCount = 0;	// number of time-outs; 0 keeps the timer inactive
    private int currRepeat = 0;
    private float currTime = 0;

    private OnGameRoomTimerListener listener;
    private int id = 0;

    public ObjTimer(OnGameRoomTimerListener listener) {
        this.listener = listener;
    }

    public void doUpdate(float dt) {
        // A remaining count of zero means the timer is idle. A negative count never reaches zero,
        // so that timer keeps firing.
        if (currRepeat == 0) {
            return;
        }
        currTime += dt;
        // The timer fires only once the elapsed time is strictly greater than the duration, and
        // any overshoot is dropped. For example, with duration 1.0 and dt 0.6, it fires at 1.2 and
        // restarts from 0, so the extra 0.2 is lost.
        if (currTime > durationTime) {
            currTime = 0;
            notifyTimeOut();
        }
    }

    public void startTimer(float duration, int repeat) {
        durationTime = duration;
        repeatCount = repeat;
        reset();
    }

    public boolean isActive() {
        return (currRepeat != 0);
    }

    public void reset() {
        currTime = 0;
        currRepeat = repeatCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private void notifyTimeOut() {
        currRepeat--;
        listener.onGameRoomTimerTimeOut(id);
    }
}
