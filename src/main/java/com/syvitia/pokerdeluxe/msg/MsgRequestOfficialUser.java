/*
 * Request body carrying an existing user ID, an email, a password, a nickname and a portrait byte.
 * Each text field is held twice: as a fixed-length byte array that pack and unpack move on the
 * wire, and as a cached String. The setters update both copies, and unpack refreshes the Strings
 * from the arrays after all five reads.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * UCI Account_CreatePlayer
 *
 */
public class MsgRequestOfficialUser extends MsgBase {

    public static final short type = 2507;

    /**
     * 312 = 8 (userID) + 256 + 32 + 15 (the text arrays) + 1 (portrait), in the order pack writes
     * them.
     */
    public static final short size = 312;

    public long userID;

    public byte[] email = new byte[256];

    public byte[] password = new byte[32];

    public byte[] nickName = new byte[15];

    public byte portrait;

    /**
     * These copies match the arrays only after unpack or a setter runs; writing email, password or
     * nickName directly leaves them stale.
     */
    private String strEmail = "";
    private String strPassword = "";
    private String strNickName = "";

    public MsgRequestOfficialUser() {
        super(type, size);
    }

    public boolean unpack(RawDataInputStream rdis) {
        userID = rdis.readLong();
        rdis.readBytes(email);
        rdis.readBytes(password);
        rdis.readBytes(nickName);
        portrait = rdis.readByte();
        strEmail = StringUtil.convertBytesToString(email);
        strPassword = StringUtil.convertBytesToString(password);
        strNickName = StringUtil.convertBytesToString(nickName);
        return true;
    }

    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeLong(userID);
        rdos.writeBytes(email);
        rdos.writeBytes(password);
        rdos.writeBytes(nickName);
        rdos.writeByte(portrait);
        return true;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
        StringUtil.convertStringToBytes(email, strEmail);
    }

    public String getStrPassword() {
        return strPassword;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
        StringUtil.convertStringToBytes(password, strPassword);
    }

    public String getStrNickName() {
        return strNickName;
    }

    public void setStrNickName(String strNickName) {
        this.strNickName = strNickName;
        StringUtil.convertStringToBytes(nickName, strNickName);
    }
}
