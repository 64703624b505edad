package com.syvitia.pokerdeluxe.modules.graphics;

/**
 * Callback that receives the id of a timer on each time-out.
 */
interface OnGameRoomTimerListener {
    void onGameRoomTimerTimeOut(int id);
}
