package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.Bitmap;

/**
 * One row of the previous-hand list: a seated player's cards, last operation and winnings.
 */
public class PreHandData {
    /** two cards; 55 stands for a hidden card */
    public int[] handCards;
    public byte lastOp;
    public long bonus;
    public boolean isRoleMain;
    public String name;
    /**
     * Held directly, so the bitmap stays in memory for as long as the row does.
     */
    public Bitmap bitmap;
}
