/*
 * Carries up to eight pool amounts under UPDATE_BONUS_POOL.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgUpdateBonusPool extends UiMsgBase {
    public final static int type = UiMsgID.UPDATE_BONUS_POOL;
    /**
     * Always eight slots; entries not supplied stay 0, and getNumPools reports 8 regardless of the
     * input.
     */
    private long[] pools = new long[8];

    public UiMsgUpdateBonusPool(long[] inPools) {
        super(type);
        // inPools may have at most eight entries; a longer array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < inPools.length; i++) {
            pools[i] = inPools[i];
        }
    }

    public long getPool(int idx) {
        // An index out of range reads as 0 instead of throwing.
        if (idx < 0 || idx >= pools.length) {
            return 0;
        }
        return pools[idx];
    }

    public int getNumPools() {
        return pools.length;
    }
}
