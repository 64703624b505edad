package com.syvitia.pokerdeluxe.modules.graphics;

/**
 * Callback through which an action reports its state changes, such as start, end and position,
 * scale or rotation updates, along with an index.
 */
interface OnActionListener {
    static enum ACTION_STATE {
        AS_START,
        AS_POSITION_CHANGED,
        AS_SCALE_CHANGED,
        AS_ROTATION_CHANGED,
        AS_END,
        AS_SUBACT_START,
        AS_SUBACT_END,
    }

    void onActionState(int actionIndex, OnActionListener.ACTION_STATE state);
}
