package com.syvitia.pokerdeluxe.modules.graphics;

/**
 * Single-method callback that reports the end of public cards.
 */
interface OnGameRoomPublicCardsListener {
    void onGameRoomPublicCardsEnd();
}
