package com.syvitia.pokerdeluxe.modules.graphics;

/**
 * Callback that receives a slot, a card number and a showCards value.
 */
interface OnHandCardListener {
    void onGetHandCard(int slot, int cardNumber, int showCards);
}
