/*
 * Carries a user id, a level and a chip count under LEVEL_UP, the same type as UiMsgLevelUp, so
 * the handler registered for that type receives both classes.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgNotifyLevelUp extends UiMsgBase {
    public static final short type = UiMsgID.LEVEL_UP;
    private long usreId;
    private long chips;
    private int level = 0;

    /**
     * The arguments are in the order user id, level, chips.
     */
    public UiMsgNotifyLevelUp(long inUreId,int inLevel,long inChips) {
        super(type);
        setUsreId(inUreId);
        setLevel(inLevel);
        setChips(inChips);
    }


    public long getUsreId() {
        return usreId;
    }


    public void setUsreId(long usreId) {
        this.usreId = usreId;
    }


    public long getChips() {
        return chips;
    }


    public void setChips(long chips) {
        this.chips = chips;
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
