/*
 * Holds the game, user and device identifiers sent with a promotion request; macAddress has no
 * setter and is filled in by RecommendManager.setInfo.
 */
package com.syvitia.invitegame;

import android.text.TextUtils;

public class ClientInfo {
    String androidId;
    private String gameId;
    private String iggId;
    String imei;
    String macAddress;

    public String getGameId() {
        return this.gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getIggId() {
        return this.iggId;
    }

    public void setIggId(String iggId) {
        this.iggId = iggId;
    }

    public String getAndroidId() {
        return this.androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getImei() {
        return this.imei;
    }

    /**
     * Passes only when gameId and iggId are both non-empty and at least one of androidId, imei or
     * macAddress is non-empty.
     */
    public boolean check() {
        return (TextUtils.isEmpty(this.gameId) || TextUtils.isEmpty(this.iggId) || (TextUtils.isEmpty(this.androidId) && TextUtils.isEmpty(this.imei) && TextUtils.isEmpty(this.macAddress))) ? false : true;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
