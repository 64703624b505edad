/*
 * Holds the profile of the player signed in on this device as one shared instance, built when the
 * class loads, on top of the fields PlayerInfo keeps for every seat. Server replies feed it
 * through updateInfo, which fills ids and a placeholder portrait, starts a Facebook profile fetch
 * when needed, and broadcasts a local update message so screens redraw. VIP status combines a
 * server flag with a countdown started by setLimitSecond, and clear returns every field to its
 * unset value.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.MsgInitPlayerInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateRoleMainPlayerInfo;
import com.syvitia.pokerdeluxe.util.BitmapUtil;

public class RoleMainPlayer extends PlayerInfo
{
    public boolean isInBet() {
        return this.inBet;
    }
    
    public void setInBet(final boolean bet) {
        this.inBet = bet;
    }
    
    public boolean isGuestHasBind() {
        return this.guestHasBind;
    }
    
    public void setGuestHasBind(final boolean guestHasBind) {
        this.guestHasBind = guestHasBind;
    }
    
    public byte getIggVipLevel() {
        return this.iggVipLevel;
    }
    
    public void setIggVipLevel(final byte iggVipLevel) {
        this.iggVipLevel = iggVipLevel;
    }
    
    /**
     * Stores the limit in milliseconds and restarts the clock, so later checks measure from now;
     * 60 seconds becomes 60000.
     */
    public void setLimitSecond(final long limitSecond) {
        this.limitSecond = limitSecond * 1000L;
        this.stamp = System.currentTimeMillis();
    }
    
    /**
     * Remaining VIP time in milliseconds, the limit minus the time elapsed since the stamp; with a
     * 60000 limit and 15000 elapsed it returns 45000, and it goes negative once time has run out.
     */
    public long getSurPlusTime() {
        final long analogy = System.currentTimeMillis() - this.stamp;
        return this.limitSecond - analogy;
    }
    
    private boolean isVipOver() {
        final long analogy = System.currentTimeMillis() - this.stamp;
        return analogy > this.limitSecond;
    }
    
    /**
     * VIP while the server flag is set and the countdown has not run out, or at any time when
     * iggVipLevel is above zero, which ignores the countdown.
     */
    @Override
    public boolean isVip() {
        return (super.isVip && !this.isVipOver()) || this.getIggVipLevel() > 0;
    }
    
    public boolean isIGGVip() {
        return this.iggVipLevel > 0;
    }
    
    public void setVIP(final boolean isVip) {
        super.isVip = isVip;
    }
    
    public boolean isMVP() {
        return this.isMvp;
    }
    
    public void setMVP(final boolean isMvp) {
        this.isMvp = isMvp;
    }
    
    public String getSignedKey() {
        return this.signedKey;
    }
    
    public void setSignedKey(final String signedKey) {
        this.signedKey = signedKey;
    }
    
    /**
     * The static block creates the shared instance, so this never returns null.
     */
    public static RoleMainPlayer getInstance() {
        return RoleMainPlayer.instance;
    }
    
    @Override
    public void updateInfo(final MsgInitPlayerInfo msg) {
        super.updateInfo(msg);
    }
    
    /**
     * For Facebook accounts the profile is fetched asynchronously, and
     * RoleMainPlayerDetailListener writes the real name and portrait back later.
     */
    public void updateInfo(final MsgRespUserDetail msg) {
        this.setIggId(msg.iggId);
        if (msg.platId == MsgRespUserDetail.PLAT_ID_FACEBOOK) {
            VendorUserAccountsMgr.getInstance().requestFbUserDetail(msg.userId, msg.getPlatAccountId(), new RoleMainPlayerDetailListener(), true);
        }
        // A platform icon is set only when no portrait exists, so a fetched portrait is not
        // overwritten; unknown platform ids get the guest icon.
        if (this.getVendorPortrait() == null) {
            switch (msg.platId) {
                case MsgRespUserDetail.PLAT_ID_FACEBOOK: {
                    this.setVendorPortrait(VendorUserAccountsMgr.ICON_FACEBOOK);
                    break;
                }
                case MsgRespUserDetail.PLAT_ID_GOOGLE: {
                    this.setVendorPortrait(VendorUserAccountsMgr.ICON_GOOGLE);
                    break;
                }
                case MsgRespUserDetail.PLAT_ID_IGG: {
                    this.setVendorPortrait(VendorUserAccountsMgr.ICON_IGG);
                    break;
                }
                case MsgRespUserDetail.PLAT_ID_MSN: {
                    this.setVendorPortrait(VendorUserAccountsMgr.ICON_MSN);
                    break;
                }
                case MsgRespUserDetail.PLAT_ID_TWITTER: {
                    this.setVendorPortrait(VendorUserAccountsMgr.ICON_TWITTER);
                    break;
                }
                case MsgRespUserDetail.PLAT_ID_YAHOO: {
                    this.setVendorPortrait(VendorUserAccountsMgr.ICON_YAHOO);
                    break;
                }
                default: {
                    this.setVendorPortrait(VendorUserAccountsMgr.ICON_GUEST);
                    break;
                }
            }
        }
        this.accountId = msg.getPlatAccountId();
        this.setPlatId(msg.platId);
        final MsgLocalUpdateRoleMainPlayerInfo m = new MsgLocalUpdateRoleMainPlayerInfo();
        MessageMgr.getInstance().sendLocalMessage(m);
    }
    
    public String getAccountId() {
        return this.accountId;
    }
    
    public boolean isDailyLimit() {
        return this.dailyLimit;
    }
    
    public void toDailyLimit() {
        this.dailyLimit = true;
    }
    
    /**
     * The -1 values mark the platform and IGG ids as unknown, which getIggidPromise relies on.
     */
    @Override
    public void clear() {
        super.clear();
        this.setPlatId(-1);
        this.setIggId(-1L);
        this.accountId = null;
        this.signedKey = null;
        this.stamp = 0L;
        this.dailyLimit = false;
        this.isMvp = false;
        this.isVip = false;
        this.iggVipLevel = 0;
        this.limitSecond = 0L;
        this.guestHasBind = false;
    }
    
    /**
     * Falls back to the saved igg_id preference when the in-memory id is -1, as after clear, or 0.
     */
    public String getIggidPromise(final Context context) {
        final long iggid = this.getIggId();
        if (iggid == -1L || iggid == 0L) {
            return PreferencesMgr.getInstance().getString(context, "igg_id");
        }
        return String.valueOf(iggid);
    }
    
    /**
     * Returns null without a portrait. Frame sizes scale with width: a 100-pixel-wide image gets a
     * 4-pixel offset, 7-pixel stroke and 4-pixel radius on a canvas 4 pixels larger each way. A
     * valid tournament trinket replaces this frame.
     */
    public Bitmap getVendorPortraitWithFrame() {
        Bitmap bmp = null;
        if (null != this.getVendorPortrait()) {
            final int topOffset = (int)(this.getVendorPortrait().getWidth() * 0.04f);
            final int strokeWidth = (int)(this.getVendorPortrait().getWidth() * 0.07f);
            final int radius = (int)(this.getVendorPortrait().getWidth() * 0.04f);
            if (this.isWeekTournamentTrinketValid()) {
                bmp = HandlerWeekTournament.getInstance().weekTournamentSynthesizingBitmap(this.getVendorPortrait(), this.getWeekTournamentTrinket());
            }
            else {
                bmp = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(this.getVendorPortrait(), this.getVendorPortrait().getWidth() + topOffset, this.getVendorPortrait().getHeight() + topOffset, topOffset, -1, strokeWidth, radius);
            }
        }
        return bmp;
    }
    
    /**
     * Fee id 1 is paid in golds; every other id in chips.
     */
    public long getFeeValue(final int feeId) {
        return (feeId == 1) ? this.getGolds() : this.getChips();
    }
    
    private static RoleMainPlayer instance;
    private String accountId;
    private boolean dailyLimit;
    private boolean isMvp;
    private String signedKey;
    private long stamp;
    /**
     * Milliseconds despite the name, since setLimitSecond multiplies by 1000.
     */
    private long limitSecond;
    private byte iggVipLevel;
    private boolean inBet;
    private boolean guestHasBind;
    
    public RoleMainPlayer() {
        this.dailyLimit = false;
        this.isMvp = false;
        this.limitSecond = 0L;
        this.iggVipLevel = 0;
        this.guestHasBind = false;
        this.inBet = false;
    }
    
    static {
        RoleMainPlayer.instance = new RoleMainPlayer();
    }
}
